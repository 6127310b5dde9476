package com.alterel.ui.helper;

import android.app.Activity;
import android.graphics.PixelFormat;

/**
 * Setup for screens on SDK 16 and below: a 32-bit window, so the gradients of the feature screens
 * don't band.
 */
public final class LegacyUiHelper {
    private LegacyUiHelper() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.RGBA_8888);
    }
}
