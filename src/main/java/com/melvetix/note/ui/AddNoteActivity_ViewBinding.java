/*
 * Connects AddNoteActivity to its inflated layout. The constructor looks up sixteen views by id
 * under a root view and stores them in the activity's fields. It also attaches click listeners to
 * six views, and every listener forwards to the activity's single onClick(View), which tells the
 * views apart by id. Three of the clickable views (tv_right, rl_back, rl_pagnum) are held only
 * here so their listeners can be removed, and never reach the activity. Base-class binding is done
 * first in the constructor and undone last in unbind(), which may run only once per instance.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class AddNoteActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields receive the views. unbind() sets it to null, and that is how a second
   * unbind() call is detected.
   */
  private AddNoteActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind() can remove their
   * listeners even for views that have no activity field.
   */
  private View clickImgDigest;

  private View clickRlAddbook;

  private View clickTvReplaceBook;

  private View clickTvRight;

  private View clickRlBack;

  private View clickRlPagnum;

  /**
   * Searches the window's decor view, so it only works once the activity's layout has been set;
   * before that, the required lookups throw.
   */
  public AddNoteActivity_ViewBinding(AddNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNoteActivity_ViewBinding(final AddNoteActivity target, View source) {
    // Base-class bindings are set up before any of this activity's own views.
    super(target, source);

    this.target = target;

    View view;
    target.edt_digest = Utils.findRequiredViewAsType(source, R.id.edt_digest, "field 'edt_digest'", EditText.class);
    target.lin_addBook = Utils.findRequiredViewAsType(source, R.id.lin_addBook, "field 'lin_addBook'", LinearLayout.class);
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast. That one lookup serves the field, the stored listener view and the listener. The
    // description string is only used in the error raised when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.img_digest, "field 'img_digest' and method 'onClick'");
    target.img_digest = Utils.castView(view, R.id.img_digest, "field 'img_digest'", ImageView.class);
    clickImgDigest = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lin_bg = Utils.findRequiredViewAsType(source, R.id.lin_bg, "field 'lin_bg'", LinearLayout.class);
    target.tv_book_name = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tv_book_name'", TextView.class);
    target.edt_page = Utils.findRequiredViewAsType(source, R.id.edt_page, "field 'edt_page'", EditText.class);
    target.edt_idea = Utils.findRequiredViewAsType(source, R.id.edt_idea, "field 'edt_idea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_addbook, "field 'rl_addbook' and method 'onClick'");
    target.rl_addbook = Utils.castView(view, R.id.rl_addbook, "field 'rl_addbook'", RelativeLayout.class);
    clickRlAddbook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_book_pic = Utils.findRequiredViewAsType(source, R.id.img_book_pic, "field 'img_book_pic'", ImageView.class);
    target.tv_press = Utils.findRequiredViewAsType(source, R.id.tv_press, "field 'tv_press'", TextView.class);
    target.tv_author_name = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    target.tv_publish_year = Utils.findRequiredViewAsType(source, R.id.tv_publish_year, "field 'tv_publish_year'", TextView.class);
    target.lin_bookInfo = Utils.findRequiredViewAsType(source, R.id.lin_bookInfo, "field 'lin_bookInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_replaceBook, "field 'tv_replaceBook' and method 'onClick'");
    target.tv_replaceBook = Utils.castView(view, R.id.tv_replaceBook, "field 'tv_replaceBook'", TextView.class);
    clickTvReplaceBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // v is bound as a plain View with no cast, so any view type under this id is accepted.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.lin_book = Utils.findRequiredViewAsType(source, R.id.lin_book, "field 'lin_book'", LinearLayout.class);
    // These last three ids are only click targets. The activity has no field for them, so the
    // lookup returns the view just so the listener can be attached.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    clickTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    clickRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pagnum, "method 'onClick'");
    clickRlPagnum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNoteActivity target = this.target;
    // A second call finds target already null and throws, rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view tree once it is
    // unbound.
    target.edt_digest = null;
    target.lin_addBook = null;
    target.img_digest = null;
    target.lin_bg = null;
    target.tv_book_name = null;
    target.edt_page = null;
    target.edt_idea = null;
    target.rl_addbook = null;
    target.img_book_pic = null;
    target.tv_press = null;
    target.tv_author_name = null;
    target.tv_publish_year = null;
    target.lin_bookInfo = null;
    target.tv_replaceBook = null;
    target.v = null;
    target.lin_book = null;

    // Listeners are removed as well, because each anonymous listener holds the activity through
    // the captured target.
    clickImgDigest.setOnClickListener(null);
    clickImgDigest = null;
    clickRlAddbook.setOnClickListener(null);
    clickRlAddbook = null;
    clickTvReplaceBook.setOnClickListener(null);
    clickTvReplaceBook = null;
    clickTvRight.setOnClickListener(null);
    clickTvRight = null;
    clickRlBack.setOnClickListener(null);
    clickRlBack = null;
    clickRlPagnum.setOnClickListener(null);
    clickRlPagnum = null;

    // The base class is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
