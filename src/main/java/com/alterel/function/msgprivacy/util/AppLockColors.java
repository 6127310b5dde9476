/*
 * Picks the background color resource id by manufacturer: the Samsung-specific color on Samsung
 * devices and the default color on all others.
 */
package com.alterel.function.msgprivacy.util;

import android.os.Build;

import com.cmcm.lite.R;

/**
 * 颜色判断工具类
 */

public class AppLockColors {

    /**
     * 获取背景的颜色id
     * @return 颜色ID
     */
    public static int getBackgroundColor() {
        boolean isSamsung = isSamsung();
        return isSamsung ? R.color.applock_backgroud_color_samsung_safe
                : R.color.applock_backgroud_color_safe;
    }

    /**
     * 根据Build.MANUFACTURER判断是否是三星机型，其他机型默认为不是
     */
    public static boolean isSamsung() {
        // Any throwable from reading or comparing the manufacturer string, such as a null value,
        // falls through to false.
        try {
            return Build.MANUFACTURER.equalsIgnoreCase("samsung");
        } catch (Throwable e) {
        }
        return false;
    }
}
