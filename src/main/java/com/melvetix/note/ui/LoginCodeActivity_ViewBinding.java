/*
 * Fills LoginCodeActivity's hint, resend text, login button and code field from the given root. It
 * routes clicks on the resend text and the login button to the activity's onClick, which picks a
 * request by view id. Both clickable views are also kept here so unbind can detach their listeners
 * after clearing the fields. The base unbind runs last, and a second unbind call throws.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;
import com.melvetix.note.view.PsqCustomBorderAndRadiusView;

public class LoginCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginCodeActivity target;

  private View viewTvCode;

  private View viewTvLogin;

  public LoginCodeActivity_ViewBinding(LoginCodeActivity activity) {
    // The window's decor view is the search root for every lookup below.
    this(activity, activity.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    View view;
    // The view is fetched once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
    target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    // castView checks the found view's type before it is assigned to the activity field.
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", PsqCustomBorderAndRadiusView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The code field only needs a typed lookup because no click is bound to it.
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    // target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hint = null;
    target.tv_code = null;
    target.tv_login = null;
    target.edt_code = null;

    // Listener removal releases the activity captured by the anonymous listeners.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;

    super.unbind();
  }
}
