/*
 * Fills LoginActivity's logo, hint, send-code button and phone field from the given root. It
 * routes clicks on the send-code button and on the back container to the activity's onClick, which
 * tells them apart by view id. The back container has no field on the activity, so this class
 * keeps its own reference for listener removal. unbind clears the fields, detaches both listeners
 * and then calls the base unbind; a second call throws.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;
import com.melvetix.note.view.PsqCustomBorderAndRadiusView;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View viewTvGetCode;

  private View viewRlBack;

  public LoginActivity_ViewBinding(LoginActivity activity) {
    // Uses the decor view as the search root, so the ids can be anywhere in the activity's window.
    this(activity, activity.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    // castView also checks that the found view really is a PsqCustomBorderAndRadiusView before
    // assigning it.
    target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", PsqCustomBorderAndRadiusView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    // The message names only the method because no activity field is bound to rl_back.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Nulling target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_logo = null;
    target.tv_hint = null;
    target.tv_getCode = null;
    target.edt_phone = null;

    // Detaching the debouncing listeners releases their captured reference to the activity.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;

    super.unbind();
  }
}
