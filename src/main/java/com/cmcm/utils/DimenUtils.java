package com.cmcm.utils;

import android.content.Context;

/** Sizes of the ad SDK's views. */
public class DimenUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
