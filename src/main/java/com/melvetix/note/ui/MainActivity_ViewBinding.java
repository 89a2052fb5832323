/*
 * Connects MainActivity to its layout. The constructor finds the two tab labels, the ViewPager and
 * the camera button, assigns them to the activity's fields, and routes clicks on the two labels
 * and the button to the activity's single onClick. unbind clears the fields and listeners, and may
 * run only once for each binding.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;
import com.melvetix.note.view.NoTouchViewPager;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
        /**
         * The bound activity. A null value means unbind has already run.
         */
        private MainActivity target;

        private View viewTvBookShelf;
        private View viewTvMine;
        private View viewImgbtnTakephoto;

        public MainActivity_ViewBinding(MainActivity target) {
                // Searches from the window's decor view, so the activity's layout must already be
                // set.
                this(target, target.getWindow().getDecorView());
        }

        public MainActivity_ViewBinding(final MainActivity target, View source) {
                super(target, source);

                this.target = target;

                View view;
                // findRequiredView throws if the id is missing. castView then throws if the view
                // is not a TextView. The description strings name the field and method in those
                // errors.
                view = Utils.findRequiredView(source, R.id.tv_bookShelf, "field 'tv_bookShelf' and method 'onClick'");
                target.tv_bookShelf = Utils.castView(view, R.id.tv_bookShelf, "field 'tv_bookShelf'", TextView.class);
                // Each clickable view is kept so that unbind can remove its listener later.
                viewTvBookShelf = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View p0) {
                                target.onClick(p0);
                        }
                });
                view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tv_mine' and method 'onClick'");
                target.tv_mine = Utils.castView(view, R.id.tv_mine, "field 'tv_mine'", TextView.class);
                viewTvMine = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View p0) {
                                target.onClick(p0);
                        }
                });
                // The ViewPager is only assigned to a field, because no click handler is bound to
                // it.
                target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoTouchViewPager.class);
                view = Utils.findRequiredView(source, R.id.imgbtn_takephoto, "field 'imgbtn_takephoto' and method 'onClick'");
                target.imgbtn_takephoto = Utils.castView(view, R.id.imgbtn_takephoto, "field 'imgbtn_takephoto'", ImageButton.class);
                viewImgbtnTakephoto = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View p0) {
                                target.onClick(p0);
                        }
                });
        }

        /**
         * Calling this twice throws IllegalStateException, because the first call sets target to
         * null.
         */
        @Override
        public void unbind() {
                MainActivity target = this.target;
                if(target == null)
                        throw new IllegalStateException("Bindings already cleared.");
                this.target = null;

                // Nulling the activity's fields keeps it from holding views after unbinding.
                target.tv_bookShelf = null;
                target.tv_mine = null;
                target.viewPager = null;
                target.imgbtn_takephoto = null;

                // Listeners are removed before the references are dropped, so the views no longer
                // call into the activity.
                viewTvBookShelf.setOnClickListener(null);
                viewTvBookShelf = null;
                viewTvMine.setOnClickListener(null);
                viewTvMine = null;
                viewImgbtnTakephoto.setOnClickListener(null);
                viewImgbtnTakephoto = null;

                // The base binding is released last, after this class's own fields and listeners.
                super.unbind();
        }
}
