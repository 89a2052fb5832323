/*
 * Loads a remote image into an ImageView through Glide. One RequestOptions, built before the load,
 * sets a circle crop or a GlideRoundTransform, the placeholder and error image, and whether the
 * caches are used.
 */
package com.melvetix.note.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Loads url into the view, cropped to a circle or with corners rounded by radius dp.
     *
     * @param placeholder drawable shown while loading and on error, 0 for the view's own picture
     * @param cache       false skips Glide's memory and disk caches
     */
    public static void loadImgCircularOrRoundedCorners(Context context, String url, int placeholder, boolean cache,
                                                       boolean circular, int radius, ImageView imageView) {
        RequestOptions options = circular ? RequestOptions.circleCropTransform()
                : new RequestOptions().transform(new GlideRoundTransform(radius));
        // With placeholder 0, the drawable the view already shows stays during loading and after a
        // failure, so a reload does not blank the view.
        if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder);
        else options = options.placeholder(imageView.getDrawable()).error(imageView.getDrawable());
        if (!cache) options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
