/*
 * Binds FeedBackActivity's message input, message text, image, list and refresh layout fields to
 * views found under the given root, and sends clicks on the message text and the image to the
 * activity's OnClick. The constructor runs the base binding first and then fills the activity's
 * fields. unbind works once: it clears those fields and listeners, then calls the base unbind.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class FeedBackActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; it is nulled there, which is how a second
   * unbind call is detected.
   */
  private FeedBackActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still reach this view and detach its
   * click listener.
   */
  private View viewTvMsg;

  private View viewImgImg;

  public FeedBackActivity_ViewBinding(FeedBackActivity activity) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edt_msg = Utils.findRequiredViewAsType(source, R.id.edt_msg, "field 'edt_msg'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tv_msg' and method 'OnClick'");
    target.tv_msg = Utils.castView(view, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    viewTvMsg = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_img, "field 'img_img' and method 'OnClick'");
    target.img_img = Utils.castView(view, R.id.img_img, "field 'img_img'", ImageView.class);
    viewImgImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recycler_feedback = Utils.findRequiredViewAsType(source, R.id.recycler_feedback, "field 'recycler_feedback'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_msg = null;
    target.tv_msg = null;
    target.img_img = null;
    target.recycler_feedback = null;
    target.smartRefreshLayout = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    viewTvMsg.setOnClickListener(null);
    viewTvMsg = null;
    viewImgImg.setOnClickListener(null);
    viewImgImg = null;

    super.unbind();
  }
}
