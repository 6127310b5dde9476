package com.calvimex.common.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Whether the current language reads right to left. */
public class RtlUtils {
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
