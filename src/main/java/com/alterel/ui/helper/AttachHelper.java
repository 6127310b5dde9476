package com.alterel.ui.helper;

import android.view.View;

/**
 * Dash path effects are drawn only in software, so a dashed view draws in a software layer.
 */
public final class AttachHelper {
    private AttachHelper() {
    }

    public static void onAttachedToWindow(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
