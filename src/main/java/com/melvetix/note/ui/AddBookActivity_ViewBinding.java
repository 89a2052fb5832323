/*
 * Binds AddBookActivity's list and refresh-layout fields and routes clicks on img_scan, rl_search
 * and rl_back to its single onClick, each through a debouncing listener. The constructor runs
 * after the base binding; unbind clears the fields and listeners, then calls the base unbind.
 */
package com.melvetix.note.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class AddBookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddBookActivity target;

  private View imgScanView;

  private View rlSearchView;

  private View rlBackView;

  /**
   * Looks views up under the window's decor view, so the layout must already be set when this
   * runs.
   */
  public AddBookActivity_ViewBinding(AddBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddBookActivity_ViewBinding(final AddBookActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field in the message.
    target.recycler_addbookshelf = Utils.findRequiredViewAsType(source, R.id.recycler_addbookshelf, "field 'recycler_addbookshelf'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The three views share one local variable; each is kept in its own field so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'onClick'");
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddBookActivity target = this.target;
    // Copying target into a local first lets the fields be cleared after this.target is nulled; a
    // second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_addbookshelf = null;
    target.smartRefreshLayout = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    super.unbind();
  }
}
