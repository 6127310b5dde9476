package com.alterel.util;

import android.view.View;

/**
 * Visibility changes that skip missing views and views already in that state.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
