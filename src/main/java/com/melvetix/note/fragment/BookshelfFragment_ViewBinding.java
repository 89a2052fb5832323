/*
 * Looks up the fragment's views by id in the root view and assigns them to its fields. Clicks on
 * rl_right are routed to target.onClick through ButterKnife's debouncing listener, which drops
 * rapid repeat clicks. findRequired* fails when an id is absent from source, and the quoted
 * strings name the field in that error. unbind clears every field and removes the listener.
 */
package com.melvetix.note.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvetix.note.R;

public class BookshelfFragment_ViewBinding implements Unbinder {
  private BookshelfFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View rlRightView;

  public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recycler_bookshelf = Utils.findRequiredViewAsType(source, R.id.recycler_bookshelf, "field 'recycler_bookshelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'onClick'");
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BookshelfFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.recycler_bookshelf = null;
    target.rl_right = null;
    target.img_right = null;
    target.smartRefreshLayout = null;

    // Removing the listener stops the view from keeping a reference back to the fragment.
    rlRightView.setOnClickListener(null);
    rlRightView = null;
  }
}
