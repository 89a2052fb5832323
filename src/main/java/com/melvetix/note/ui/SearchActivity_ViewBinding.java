/*
 * Binds SearchActivity's six view fields from a root view and routes clicks on four views to
 * target.onClick. The clicked views are kept so unbind can detach their listeners and clear every
 * field. lin_delete serves both as a field and as a click source.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View linDeleteView;

  private View rlBackView;

  private View linEstablishView;

  private View imgScanView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // When no root is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.recycler_searchhistory = Utils.findRequiredViewAsType(source, R.id.recycler_searchhistory, "field 'recycler_searchhistory'", RecyclerView.class);
    target.recycler_bookSearchRelation = Utils.findRequiredViewAsType(source, R.id.recycler_bookSearchRelation, "field 'recycler_bookSearchRelation'", RecyclerView.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    View view;
    // One lookup serves both the lin_delete field and its click listener, and the view is also
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.lin_delete, "field 'lin_delete' and method 'onClick'");
    target.lin_delete = Utils.castView(view, R.id.lin_delete, "field 'lin_delete'", LinearLayout.class);
    linDeleteView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // rl_back, lin_establish and img_scan are bound only for clicks; the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_establish, "method 'onClick'");
    linEstablishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'onClick'");
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_searchhistory = null;
    target.recycler_bookSearchRelation = null;
    target.edt_search = null;
    target.lin_delete = null;
    target.tv1 = null;
    target.tv2 = null;

    // Removing the listeners drops the views' hold on the activity through the click callbacks.
    linDeleteView.setOnClickListener(null);
    linDeleteView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    linEstablishView.setOnClickListener(null);
    linEstablishView = null;
    imgScanView.setOnClickListener(null);
    imgScanView = null;
  }
}
