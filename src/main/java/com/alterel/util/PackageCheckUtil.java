package com.alterel.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package checks of the security scan.
 */
public final class PackageCheckUtil {
    private PackageCheckUtil() {
    }

    public static boolean isPackageInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app itself and apps that are gone are not scanned. */
    public static boolean isPackageIgnored(Context context, String pkg) {
        return AppUtils.isIgnoredPackage(context, pkg);
    }
}
