/*
 * Connects BaseActivity's annotated view fields to views found by id under a source view, and
 * releases them again on unbind. Each lookup names its field so a missing or wrongly typed view
 * fails with a message saying which field is affected. Unbind nulls the stored target first and
 * then clears every field. A second call throws, because the target has already been cleared.
 */
package com.melvetix.note.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvetix.note.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  /**
   * Uses the window's decor view as the source, so the search covers the whole window hierarchy,
   * including both the toolbar layout and the screen layout.
   */
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // statusview is looked up as a plain View, while the other fields are also checked against
    // their declared types.
    target.statusview = Utils.findRequiredView(source, R.id.view_base, "field 'statusview'");
    target.txtStatuM = Utils.findRequiredViewAsType(source, R.id.txt_statuM, "field 'txtStatuM'", TextView.class);
    target.txtToolBarM = Utils.findRequiredViewAsType(source, R.id.txtToolBarM, "field 'txtToolBarM'", TextView.class);
    target.framToolBar = Utils.findRequiredViewAsType(source, R.id.framToolBar, "field 'framToolBar'", FrameLayout.class);
    target.llCommon = Utils.findRequiredViewAsType(source, R.id.ll_common, "field 'llCommon'", LinearLayout.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgLeft1 = Utils.findRequiredViewAsType(source, R.id.img_left1, "field 'imgLeft1'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtRughtImgLeft = Utils.findRequiredViewAsType(source, R.id.txt_rightimg_left, "field 'txtRughtImgLeft'", TextView.class);
  }

  /**
   * Clearing this.target before the fields makes any second unbind hit the null check and throw,
   * instead of clearing the fields twice.
   */
  @Override
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusview = null;
    target.txtStatuM = null;
    target.txtToolBarM = null;
    target.framToolBar = null;
    target.llCommon = null;
    target.imgLeft = null;
    target.imgLeft1 = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvLeft = null;
    target.imgRight = null;
    target.toolbar = null;
    target.txtRughtImgLeft = null;
  }
}
