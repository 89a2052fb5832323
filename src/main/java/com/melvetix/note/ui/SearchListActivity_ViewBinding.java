/*
 * Butter Knife binding for the search results screen: it looks up the list and refresh layout in
 * the source view, assigns them to the activity's fields, and routes taps on rl_back to onClick.
 * unbind reverses this and may be called only once.
 */
package com.melvetix.note.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds SearchListActivity's list and refresh layout; rl_back calls target.onClick.
 */
public class SearchListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchListActivity target;

  private View viewRlBack;

  public SearchListActivity_ViewBinding(SearchListActivity target) {
    // With no source given, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchListActivity_ViewBinding(final SearchListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recycler_searchlist = Utils.findRequiredViewAsType(source, R.id.recycler_searchlist, "field 'recycler_searchlist'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks before passing the tap on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchListActivity target = this.target;
    // A second unbind fails loudly instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_searchlist = null;
    target.smartRefreshLayout = null;

    // The listener is removed as well, so the view no longer holds a reference to the activity.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;

    super.unbind();
  }
}
