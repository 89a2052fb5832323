/*
 * ButterKnife view binding for EstablishBookActivity. It fills the five form views and the save
 * button, and sends clicks from three views to target.onClick through one debouncing listener.
 * unbind clears the fields and listeners and is allowed only once.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

/**
 * Binds EstablishBookActivity's fields; rl_back, img_cover and tv_save call target.onClick.
 */
public class EstablishBookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EstablishBookActivity target;

  private View viewRlBack;

  private View viewImgCover;

  private View viewTvSave;

  public EstablishBookActivity_ViewBinding(EstablishBookActivity target) {
    // This constructor searches from the decor view, so it must be called after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public EstablishBookActivity_ViewBinding(final EstablishBookActivity target, View source) {
    super(target, source);

    this.target = target;

    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // img_cover is both a field and a click target: it is found once, then cast, and the same View
    // is kept so its listener can be removed.
    View view = Utils.findRequiredView(source, R.id.img_cover, "field 'img_cover' and method 'onClick'");
    target.img_cover = Utils.castView(view, R.id.img_cover, "field 'img_cover'", ImageView.class);
    viewImgCover = view;
    view.setOnClickListener(listener);
    target.edt_bookName = Utils.findRequiredViewAsType(source, R.id.edt_bookName, "field 'edt_bookName'", EditText.class);
    target.edt_author = Utils.findRequiredViewAsType(source, R.id.edt_author, "field 'edt_author'", EditText.class);
    target.edt_press = Utils.findRequiredViewAsType(source, R.id.edt_press, "field 'edt_press'", EditText.class);
    target.edt_year = Utils.findRequiredViewAsType(source, R.id.edt_year, "field 'edt_year'", EditText.class);
    // The local variable is reused for tv_save, which is also both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(listener);
    // rl_back only takes clicks, so no activity field receives it.
    viewRlBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    EstablishBookActivity target = this.target;
    // Calling unbind twice throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_cover = null;
    target.edt_bookName = null;
    target.edt_author = null;
    target.edt_press = null;
    target.edt_year = null;
    target.tv_save = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewImgCover.setOnClickListener(null);
    viewImgCover = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;

    super.unbind();
  }
}
