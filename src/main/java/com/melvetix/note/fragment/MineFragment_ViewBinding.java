/*
 * Connects MineFragment's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each id in source, casts the view and stores it in the fragment's field.
 * For the eight clickable ids it attaches a DebouncingOnClickListener that forwards the clicked
 * view to MineFragment.onClick. It keeps its own references to those eight views, so that unbind
 * can detach their listeners after it clears every field it set and drops the target.
 */
package com.melvetix.note.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.view.PsqCustomBorderAndRadiusView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * Clickable views kept so unbind can remove their listeners, including views such as rl_feedBack
   * that have no fragment field.
   */
  private View viewImgNightorlight;

  private View viewTvLogin;

  private View viewRlEditInfo;

  private View viewTvSignout;

  private View viewRlFeedBack;

  private View viewRlNightStyle;

  private View viewRlAboutwe;

  private View viewRlPrivacyPolicy;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Holder reused for each lookup. The description string passed with each lookup names the
    // field or method that needs the id, and it goes into the error raised when the layout lacks
    // that id.
    View view;
    view = Utils.findRequiredView(source, R.id.img_nightorlight, "field 'img_nightorlight' and method 'onClick'");
    // castView checks that the found view is an ImageView before it is assigned to the fragment.
    target.img_nightorlight = Utils.castView(view, R.id.img_nightorlight, "field 'img_nightorlight'", ImageView.class);
    viewImgNightorlight = view;
    // The debouncing listener ignores further clicks on bound views until it re-enables itself
    // after the current one. The view handed on keeps its id, and onClick switches on that id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", PsqCustomBorderAndRadiusView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_editInfo, "field 'rl_editInfo' and method 'onClick'");
    target.rl_editInfo = Utils.castView(view, R.id.rl_editInfo, "field 'rl_editInfo'", RelativeLayout.class);
    viewRlEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signout, "field 'tv_signout' and method 'onClick'");
    target.tv_signout = Utils.castView(view, R.id.tv_signout, "field 'tv_signout'", TextView.class);
    viewTvSignout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener and are only assigned, because MineFragment only fills, shows or
    // hides them.
    target.img_dot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'img_dot'", ImageView.class);
    target.rl_unlogin = Utils.findRequiredViewAsType(source, R.id.rl_unlogin, "field 'rl_unlogin'", RelativeLayout.class);
    target.rl_login = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl_login'", RelativeLayout.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
    // rl_feedBack, rl_aboutwe, rl_nightStyle and rl_privacyPolicy have no field in MineFragment,
    // so each only gets a listener and a kept reference.
    view = Utils.findRequiredView(source, R.id.rl_feedBack, "method 'onClick'");
    viewRlFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aboutwe, "method 'onClick'");
    viewRlAboutwe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Shares the theme-toggle branch of onClick with img_nightorlight.
    view = Utils.findRequiredView(source, R.id.rl_nightStyle, "method 'onClick'");
    viewRlNightStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacyPolicy, "method 'onClick'");
    viewRlPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the binding stops holding the fragment.
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a destroyed hierarchy.
    target.img_nightorlight = null;
    target.tv_login = null;
    target.rl_editInfo = null;
    target.tv_signout = null;
    target.img_dot = null;
    target.rl_unlogin = null;
    target.rl_login = null;
    target.img_head = null;
    target.tv_username = null;
    target.tv_user_id = null;

    // Each listener reaches the fragment through target, so it is removed before the view
    // reference is dropped.
    viewImgNightorlight.setOnClickListener(null);
    viewImgNightorlight = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewRlEditInfo.setOnClickListener(null);
    viewRlEditInfo = null;
    viewTvSignout.setOnClickListener(null);
    viewTvSignout = null;
    viewRlFeedBack.setOnClickListener(null);
    viewRlFeedBack = null;
    viewRlNightStyle.setOnClickListener(null);
    viewRlNightStyle = null;
    viewRlAboutwe.setOnClickListener(null);
    viewRlAboutwe = null;
    viewRlPrivacyPolicy.setOnClickListener(null);
    viewRlPrivacyPolicy = null;
  }
}
