/*
 * Binds BookManagementActivity's grid and three text views from the layout. Clicks on tvLeft,
 * tvRight and tv_delete are routed to the activity's onClick(View), which switches on the view id.
 * unbind() clears those four fields and removes the three listeners, and may be called only once
 * per instance.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class BookManagementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookManagementActivity target;

  private View clickTvLeft;

  private View clickTvRight;

  private View clickTvDelete;

  public BookManagementActivity_ViewBinding(BookManagementActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BookManagementActivity_ViewBinding(final BookManagementActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recycler_bookmanagement = Utils.findRequiredViewAsType(source, R.id.recycler_bookmanagement, "field 'recycler_bookmanagement'", RecyclerView.class);
    // Each clickable view is looked up once and then cast for the field. A missing id or a wrong
    // view type throws with the given description.
    view = Utils.findRequiredView(source, R.id.tvLeft, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    clickTvLeft = view;
    // The debouncing listener drops rapid repeat taps, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    clickTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    clickTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookManagementActivity target = this.target;
    // target also serves as the bound flag, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_bookmanagement = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tv_delete = null;

    // Removing the listeners releases the anonymous listeners that hold the activity.
    clickTvLeft.setOnClickListener(null);
    clickTvLeft = null;
    clickTvRight.setOnClickListener(null);
    clickTvRight = null;
    clickTvDelete.setOnClickListener(null);
    clickTvDelete = null;

    super.unbind();
  }
}
