package com.ixvatra.security.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * When the app was installed and last updated, from the package manager.
 */
public final class InstallTimer {
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static long sFirstInstallTime = -1;
    private static long sLastUpdateTime = -1;

    private InstallTimer() {
    }

    /** Reads the install times once; later calls keep them. */
    public static synchronized void start() {
        if (sFirstInstallTime >= 0) {
            return;
        }
        try {
            Context context = MoSecurityApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sFirstInstallTime = info.firstInstallTime;
            sLastUpdateTime = info.lastUpdateTime;
        } catch (Exception e) {
            sFirstInstallTime = 0;
            sLastUpdateTime = 0;
        }
    }

    /** True while the installed version is the first one: the app was never updated. */
    public static boolean isFirstInstall() {
        start();
        return sFirstInstallTime == sLastUpdateTime;
    }

    public static boolean isInstalledWithinADay() {
        start();
        return System.currentTimeMillis() - sFirstInstallTime < DAY_MS;
    }
}
