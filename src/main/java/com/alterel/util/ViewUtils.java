package com.alterel.util;

import android.view.View;

/**
 * Small view fixes.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void fixBackgroundRepeat(View view) {
        ScreenUtils.fixBackgroundRepeat(view);
    }
}
