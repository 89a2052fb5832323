/*
 * Butter Knife binding for the nickname screen. It assigns the edit box to the activity's field
 * and attaches one shared debouncing listener to both rl_back and tv_save, so every tap reaches
 * onClick, which tells them apart by view id. unbind clears the field and both listeners and must
 * run exactly once.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

/**
 * Binds SetNickNameActivity's edit box; rl_back and tv_save call target.onClick.
 */
public class SetNickNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetNickNameActivity target;

  private View viewRlBack;

  private View viewTvSave;

  public SetNickNameActivity_ViewBinding(SetNickNameActivity target) {
    // Looks views up from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SetNickNameActivity_ViewBinding(final SetNickNameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edt_nickName = Utils.findRequiredViewAsType(source, R.id.edt_nickName, "field 'edt_nickName'", EditText.class);
    // One listener serves both buttons; it forwards the tapped view so onClick can switch on its
    // id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    viewRlBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack.setOnClickListener(listener);
    viewTvSave = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    SetNickNameActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_nickName = null;

    // Detaching the listeners drops their reference to the activity along with the field.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;

    super.unbind();
  }
}
