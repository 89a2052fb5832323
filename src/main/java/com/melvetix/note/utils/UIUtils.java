/*
 * Converts dp to pixels for callers by passing straight through to DensityUtil.dip2px.
 */
package com.melvetix.note.utils;

import android.content.Context;

public class UIUtils {
    /** dp -> px, rounded */
    public static int dp2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
