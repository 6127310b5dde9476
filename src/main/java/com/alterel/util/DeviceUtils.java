package com.alterel.util;

/**
 * Device traits that layouts adapt to.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Narrow screens (480 px or less) get the smaller text. */
    public static boolean useSmallText() {
        return DensityUtils.getScreenWidth() <= 480;
    }
}
