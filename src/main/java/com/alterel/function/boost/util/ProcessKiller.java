package com.alterel.function.boost.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.util.AppFilter;

/**
 * Stops apps the way an app without system rights can: through the ActivityManager's
 * killBackgroundProcesses. This app and system apps are never stopped.
 */
public class ProcessKiller {

    private static Context context() {
        return AppFilter.getAppContext();
    }

    /** True for an installed app that is neither this app nor a system app. */
    public static boolean isStoppable(String pkg) {
        if (TextUtils.isEmpty(pkg) || pkg.equals(context().getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canKillDirectly(String pkg) {
        return isStoppable(pkg);
    }

    /** Stops the app's background processes; false when it may not be stopped. */
    public static boolean stopPackage(String pkg) {
        if (!isStoppable(pkg)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(pkg);
        return true;
    }

    public static boolean forceStopPackage(String pkg) {
        return stopPackage(pkg);
    }

    public static boolean forceStop(String pkg) {
        return stopPackage(pkg);
    }

    public static boolean killProcess(String pkg) {
        return stopPackage(pkg);
    }

    public static boolean killProcess(ProcessModel model) {
        return model != null && stopPackage(model.getPackageName());
    }

    /** Stops a scanned app when the engine allows it to be killed without root. */
    public static boolean killBackground(ProcessModel model, int flags) {
        return model != null && model.isKillAllowed() && stopPackage(model.getPackageName());
    }
}
