/*
 * Butter Knife binding for the share screen. It assigns the five note views to the activity's
 * fields and attaches one shared debouncing listener to rl_back and tv_share, which forwards each
 * tap to onClick. unbind clears the fields and listeners in reverse and refuses a second call.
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
 * Binds ShareActivity's note views; rl_back and tv_share call target.onClick.
 */
public class ShareActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareActivity target;

  private View viewRlBack;

  private View viewTvShare;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // The single-argument form looks views up from the window's decor view, so it only works after
    // the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field when its id is missing from the layout
    // or the view has a different type.
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_digest = Utils.findRequiredViewAsType(source, R.id.tv_digest, "field 'tv_digest'", TextView.class);
    target.img_digest = Utils.findRequiredViewAsType(source, R.id.img_digest, "field 'img_digest'", ImageView.class);
    target.tv_idea = Utils.findRequiredViewAsType(source, R.id.tv_idea, "field 'tv_idea'", TextView.class);
    // One listener for both buttons; onClick tells them apart by view id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    viewRlBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack.setOnClickListener(listener);
    viewTvShare = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bookName = null;
    target.tv_author = null;
    target.tv_digest = null;
    target.img_digest = null;
    target.tv_idea = null;

    // Listeners are removed so the buttons no longer reference the activity once it is gone.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;

    super.unbind();
  }
}
