/*
 * Connects NoteDetailsActivity to its layout: the constructor looks up the seven annotated views
 * by id and stores them in the activity's fields. It also routes taps on the photo button and on
 * rl_back to the activity's onClick through ButterKnife's DebouncingOnClickListener. unbind
 * reverses this by clearing those fields, detaching both click listeners and then calling the base
 * class's unbind.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class NoteDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoteDetailsActivity target;

  private View viewImgbtnTakephoto;

  private View viewRlBack;

  public NoteDetailsActivity_ViewBinding(NoteDetailsActivity target) {
    // With no source view given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NoteDetailsActivity_ViewBinding(final NoteDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recycler_note = Utils.findRequiredViewAsType(source, R.id.recycler_note, "field 'recycler_note'", RecyclerView.class);
    target.img_book_pic = Utils.findRequiredViewAsType(source, R.id.img_book_pic, "field 'img_book_pic'", ImageView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_publish_year = Utils.findRequiredViewAsType(source, R.id.tv_publish_year, "field 'tv_publish_year'", TextView.class);
    target.tv_press = Utils.findRequiredViewAsType(source, R.id.tv_press, "field 'tv_press'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_takephoto, "method 'onClick'");
    viewImgbtnTakephoto = view;
    // DebouncingOnClickListener drops extra taps that arrive while an earlier tap is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoteDetailsActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recycler_note = null;
    target.img_book_pic = null;
    target.tv_bookName = null;
    target.tv_author = null;
    target.tv_publish_year = null;
    target.tv_press = null;

    // The listeners are removed so that the views no longer hold click handlers that point back to
    // the activity.
    viewImgbtnTakephoto.setOnClickListener(null);
    viewImgbtnTakephoto = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;

    super.unbind();
  }
}
