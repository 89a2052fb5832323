/*
 * Rounds the corners of images Glide loads, turning the radius from dp into pixels once at
 * construction. equals, hashCode and updateDiskCacheKey are all derived from ID plus that pixel
 * radius. Glide's memory and disk caches therefore treat two instances with the same radius as the
 * same transformation and keep different radii apart.
 */
package com.melvetix.note.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: rounds all four corners of the picture as it is by a radius given in dp;
 * the ImageView's scaleType fits it.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.melvetix.note.utils.GlideRoundTransform.";
    private final int radius;

    public GlideRoundTransform(int dp) {
        // The system display density is used, so 8 dp at density 2.75 gives Math.round(22.0) = 22
        // px.
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
