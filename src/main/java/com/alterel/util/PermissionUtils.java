package com.alterel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * What the app has been granted.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(String permission) {
        Context context = AppFilter.getAppContext();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermissions() {
        return hasPermission("android.permission.READ_EXTERNAL_STORAGE")
                && hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean canAccessStorage() {
        return hasStoragePermissions();
    }

    /** May draw over other apps (always before Android 6). */
    public static boolean hasOverlayPermission() {
        Context context = AppFilter.getAppContext();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (context != null && Settings.canDrawOverlays(context));
    }

    /** A per-device key for A/B splits: the Android ID. */
    public static String getSerialKey(Context context) {
        return AppFilter.getAndroidId();
    }
}
