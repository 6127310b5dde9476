/*
 * Context helpers that look up an installed package and start activities, turning failures into
 * null or false.
 */
package com.alterel.commons;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class ContextUtils {

    /**
     * Get an application's information by package name. If the application
     * isn't installed, it returns null
     */
    public static PackageInfo getPackageInfo(Context c, String packageName) {
        if (c == null || packageName == null)
            return null;

        // A package that is not installed makes getPackageInfo throw NameNotFoundException, which
        // lands here and becomes null.
        try {
            PackageManager pm = c.getPackageManager();
            return pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(9)
    public static void startAppDetails(Context ctx, final String packageName) {
        if (packageName == null)
            return;

        int sdkInt = Build.VERSION.SDK_INT;
        startActivitySafely(ctx, new Intent());
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean isStartSuccess = true;
        try {
            // Starting an activity from a non-Activity context such as a service requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no matching activity or a null context, returns false instead
            // of throwing.
            isStartSuccess = false;
        }
        return isStartSuccess;
    }
}
