/*
 * Connects LookPhotoActivity to its layout. The constructor finds the photo ImageView and two
 * clickable views under the source view, stores the image view in the activity's img_photo field,
 * and sends both clicks to the activity's onClick. unbind undoes this and may run only once for
 * each binding.
 */
package com.melvetix.note.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity_ViewBinding;

public class LookPhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
        /**
         * The activity being bound. unbind sets it to null, which is how a second unbind call is
         * detected.
         */
        private LookPhotoActivity target;

        private View viewImgRight;
        private View viewRlBack;

        public LookPhotoActivity_ViewBinding(LookPhotoActivity target) {
                // Uses the window's decor view as the search root, so the activity's content view
                // must already be set when this runs.
                this(target, target.getWindow().getDecorView());
        }

        public LookPhotoActivity_ViewBinding(final LookPhotoActivity target, View source) {
                super(target, source);

                this.target = target;

                View view;
                // Throws at bind time if the layout has no img_photo or it is not an ImageView, so
                // the error does not wait until the field is first used.
                target.img_photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img_photo'", ImageView.class);
                view = Utils.findRequiredView(source, R.id.img_right, "method 'onClick'");
                viewImgRight = view;
                // The debouncing listener ignores further clicks until the main thread has handled
                // the current one, so a fast double tap reaches onClick once.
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
                LookPhotoActivity target = this.target;
                if(target == null)
                        throw new IllegalStateException("Bindings already cleared.");
                // Clearing the target before the views means a repeated unbind fails at the null
                // check above rather than partway through.
                this.target = null;

                target.img_photo = null;

                // Removing the listeners stops the views from keeping the activity reachable
                // through the anonymous listeners.
                viewImgRight.setOnClickListener(null);
                viewImgRight = null;
                viewRlBack.setOnClickListener(null);
                viewRlBack = null;

                super.unbind();
        }
}
