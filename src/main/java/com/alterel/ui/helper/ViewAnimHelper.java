package com.alterel.ui.helper;

import android.view.View;

/**
 * For views that animate by redrawing themselves.
 */
public final class ViewAnimHelper {
    private ViewAnimHelper() {
    }

    /** A view redraws itself, so it must not skip drawing. */
    public static void prepare(View view) {
        view.setWillNotDraw(false);
    }

    /** Only a view on screen is worth a redraw. */
    public static boolean canInvalidate(View view) {
        return view.isShown();
    }
}
