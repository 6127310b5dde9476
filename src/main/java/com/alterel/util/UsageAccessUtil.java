/*
 * Static helpers over the app-ops and usage-stats system services; below API 21 each one returns
 * false or null. The application context is captured when the class loads, so
 * MoSecurityApplication must already have an instance by then. The two managers are fetched from
 * that context lazily, with double-checked locking, and reused.
 */
package com.alterel.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.ixvatra.security.core.MoSecurityApplication;

@SuppressLint({"NewApi"})
public class UsageAccessUtil {
    private static Context context = MoSecurityApplication.getInstance().getApplicationContext();
    private static AppOpsManager appOpsManager = null;
    private static UsageStatsManager usageStatsManager = null;

    public static boolean hasUsageAccessSettings(Context ctx) {
        boolean z = false;
        if (ctx == null || Build.VERSION.SDK_INT < 21) {
            return false;
        }
        // True when at least one activity resolves the usage-access settings action.
        if (ctx.getPackageManager().queryIntentActivities(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 0).size() > 0) {
            z = true;
        }
        return z;
    }

    public static boolean hasUsageStatsPermission() {
        int mode = 1;
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        // Checks this app's uid and package against the named op; only a mode of 0 gives true.
        if (getAppOpsManager().checkOp("android:get_usage_stats", Process.myUid(), context.getPackageName()) == 0) {
            mode = 0;
        }
        return mode == 0;
    }

    public static ComponentName getForegroundComponent(long startTime, long endTime) {
        Exception e;
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        ComponentName componentName;
        try {
            UsageEvents usageEvents = getUsageStatsManager().queryEvents(startTime, endTime);
            String foregroundPackage = null;
            String foregroundClass = null;
            // Each type 1 event overwrites the previous one, so the last one in the window wins;
            // getNextEvent fills the Event object in place.
            while (usageEvents.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                if (event.getEventType() == 1) {
                    foregroundPackage = event.getPackageName();
                    foregroundClass = event.getClassName();
                }
            }
            // No such event in the window gives null, and so does any exception from the query,
            // which is printed.
            if (foregroundPackage == null || foregroundClass == null) {
                return null;
            }
            componentName = new ComponentName(foregroundPackage, foregroundClass);
            return componentName;
        } catch (Exception e2) {
            e = e2;
            componentName = null;
            e.printStackTrace();
            return componentName;
        }
    }

    private static AppOpsManager getAppOpsManager() {
        if (appOpsManager == null) {
            synchronized (UsageAccessUtil.class) {
                if (appOpsManager == null) {
                    // Taken from the application context, so the manager is not tied to any
                    // Activity.
                    appOpsManager = (AppOpsManager) context.getSystemService("appops");
                }
            }
        }
        return appOpsManager;
    }

    private static UsageStatsManager getUsageStatsManager() {
        if (usageStatsManager == null) {
            synchronized (UsageAccessUtil.class) {
                if (usageStatsManager == null) {
                    usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                }
            }
        }
        return usageStatsManager;
    }
}
