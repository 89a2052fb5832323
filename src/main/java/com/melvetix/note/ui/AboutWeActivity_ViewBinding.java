/*
 * Wires AboutWeActivity's tv view to its onClick through a debouncing listener, after the base
 * binding has bound its own views, and undoes that in unbind.
 */
package com.melvetix.note.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class AboutWeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutWeActivity target;

  /**
   * Kept only so unbind can detach the listener from this view.
   */
  private View tvView;

  public AboutWeActivity_ViewBinding(AboutWeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutWeActivity_ViewBinding(final AboutWeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv, "method 'onClick'");
    tvView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so quick
    // double taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is cleared on the first call, a second unbind throws; the listener is removed
    // before super.unbind() releases the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvView.setOnClickListener(null);
    tvView = null;

    super.unbind();
  }
}
