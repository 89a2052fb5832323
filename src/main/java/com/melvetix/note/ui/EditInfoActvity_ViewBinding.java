/*
 * ButterKnife view binding for EditInfoActvity. The constructor copies the avatar, name and gender
 * views into the activity's fields and attaches one shared click listener to four rows. unbind
 * reverses this and must run only once. The View fields exist only so unbind can detach the
 * listeners later.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

/**
 * Binds EditInfoActvity's avatar, name and gender views; the four rows call target.onClick, which
 * tells them apart by id.
 */
public class EditInfoActvity_ViewBinding extends BaseActivity_ViewBinding {
  private EditInfoActvity target;

  private View viewRlBack;

  private View viewRlLookPhoto;

  private View viewRlNickName;

  private View viewRlSex;

  public EditInfoActvity_ViewBinding(EditInfoActvity target) {
    // With no explicit root, views are searched from the window's decor view, so this constructor
    // only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public EditInfoActvity_ViewBinding(final EditInfoActvity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails here at bind time.
    target.img_headimgurl = Utils.findRequiredViewAsType(source, R.id.img_headimgurl, "field 'img_headimgurl'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    // A single listener instance serves all four rows. Because it debounces, a second tap that
    // lands right after the first on any of these rows is dropped.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Views used only as click targets get no activity field; the reference is kept here so unbind
    // can remove the listener.
    viewRlBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack.setOnClickListener(listener);
    viewRlLookPhoto = Utils.findRequiredView(source, R.id.rl_lookPhoto, "method 'onClick'");
    viewRlLookPhoto.setOnClickListener(listener);
    viewRlNickName = Utils.findRequiredView(source, R.id.rl_nickName, "method 'onClick'");
    viewRlNickName.setOnClickListener(listener);
    viewRlSex = Utils.findRequiredView(source, R.id.rl_sex, "method 'onClick'");
    viewRlSex.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    EditInfoActvity target = this.target;
    // A second unbind fails loudly instead of dereferencing the views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it holds no views after unbinding.
    target.img_headimgurl = null;
    target.tv_username = null;
    target.tv_sex = null;

    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewRlLookPhoto.setOnClickListener(null);
    viewRlLookPhoto = null;
    viewRlNickName.setOnClickListener(null);
    viewRlNickName = null;
    viewRlSex.setOnClickListener(null);
    viewRlSex = null;

    // The parent's bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
