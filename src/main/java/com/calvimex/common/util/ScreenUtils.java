package com.calvimex.common.util;

import android.content.Context;

/** Screen measures. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
