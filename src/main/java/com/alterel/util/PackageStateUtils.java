package com.alterel.util;

import android.content.Context;

/**
 * Whether an installed app is enabled, and whether it runs.
 */
public final class PackageStateUtils {
    private PackageStateUtils() {
    }

    public static boolean isEnabled(Context context, String pkg) {
        return AppUtils.getPackageState(context, pkg) == AppUtils.STATE_ENABLED;
    }

    public static boolean isRunning(Context context, String pkg) {
        return AppUtils.getAppState(context, pkg) == AppUtils.STATE_RUNNING;
    }
}
