package com.alterel.util;

import android.content.Context;
import android.os.Build;

/**
 * Whether the home screen's arc buttons take clicks: they need hardware-accelerated drawing
 * of their paths (Android 4.3 on).
 */
public final class CompatUtil {
    private CompatUtil() {
    }

    public static boolean isArcClickSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
