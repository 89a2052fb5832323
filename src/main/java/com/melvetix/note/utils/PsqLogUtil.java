/*
 * Wraps android.util.Log behind the ConstantsUtil.isRleaseApk switch; e and i use the fixed tag
 * PsqNote, and d takes the caller's tag.
 */
package com.melvetix.note.utils;

import android.util.Log;

/**
 * 日志工具：正式包（ConstantsUtil.isRleaseApk）不输出日志。
 */
public class PsqLogUtil {

    private static final String TAG = "PsqNote";

    public static void e(String msg) {
        if (!ConstantsUtil.isRleaseApk) {
            // String.valueOf makes a null msg print as the text null.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (!ConstantsUtil.isRleaseApk) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (!ConstantsUtil.isRleaseApk) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
