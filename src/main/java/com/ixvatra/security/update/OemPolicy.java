package com.ixvatra.security.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alterel.util.AppFilter;

/**
 * What a build preinstalled by a phone maker (the app is a system app) may do: such a build keeps
 * quiet (no memory reminders, no cache-clean or install prompts, no free notifications).
 */
public final class OemPolicy {
    private static volatile boolean sOemBuild;

    private OemPolicy() {
    }

    public static void init() {
        Context context = AppFilter.getAppContext();
        sOemBuild = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isOemBuild() {
        return sOemBuild;
    }

    public static boolean isEnabled() {
        return sOemBuild;
    }

    public static boolean allowFreeNotifications() {
        return !sOemBuild;
    }

    public static boolean isMemReminderBlocked() {
        return sOemBuild;
    }

    public static boolean isCleanCacheBlocked() {
        return sOemBuild;
    }

    public static boolean isInstallMonitorBlocked() {
        return sOemBuild;
    }

    public static boolean isLowRamDevice() {
        Context context = AppFilter.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
