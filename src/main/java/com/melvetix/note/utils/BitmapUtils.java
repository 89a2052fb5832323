/*
 * Saves bitmaps as JPEG files in the app's private files folder, under an images subfolder.
 */
package com.melvetix.note.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Writes the bitmap as a JPEG to exactly &lt;filesDir&gt;/images/&lt;fileName&gt;, creating the folder.
     * Safe on a worker thread; failures are logged.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap, Context context) {
        // A null bitmap writes nothing and creates no folder.
        if (bitmap == null) return;
        File dir = new File(context.getFilesDir(), "images");
        // The result is ignored; the call also returns false when the folder already exists.
        dir.mkdirs();
        // FileOutputStream truncates, so an existing file with the same name is replaced;
        // try-with-resources closes the stream either way.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            PsqLogUtil.e("saveBitmap: " + e);
        }
    }
}
