/*
 * Overrides only the unit multiplier that CropImageView applies to the frame size in ensureLayout,
 * so a 750 x 500 request becomes a 750 x 500 pixel frame before it is capped to the picture.
 */
package com.melvetix.note.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Crop view for covers and avatars: like {@link CropImageView}, but the frame size given to
 * setDrawable is in pixels (the caller passes the screen width by 375dp).
 */
public class CropImagePhotoView extends CropImageView {

    public CropImagePhotoView(Context context) {
        super(context);
    }

    public CropImagePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float unit() {
        return 1;
    }
}
