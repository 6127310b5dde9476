package com.calvimex.common.utils;

import android.content.Context;

import com.calvimex.common.util.UiUtils;

/** UiUtils under the names the wall's rows use. */
public class ResUtils {
    public static int getResId(Context context, String name, String type) {
        return UiUtils.getResourceId(context, name, type);
    }

    public static int dip2px(Context context, float dp) {
        return UiUtils.dpToPx(context, dp);
    }
}
