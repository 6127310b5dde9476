package com.alterel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alterel.function.c.DiskUsage;
import com.alterel.function.c.StorageStats;

/**
 * Device facts for the home screen: storage use, the device id, and the store page for upgrades.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    public static DiskUsage getInternalStorage() {
        return StorageStats.getStats(Environment.getDataDirectory());
    }

    /** Shared external storage, or null when none is mounted. */
    public static DiskUsage getExternalStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return StorageStats.getStats(Environment.getExternalStorageDirectory());
    }

    public static String getDeviceId() {
        return AppFilter.getAndroidId();
    }

    /** Opens the app's page in the store so the user can install the new version. */
    public static void startUpgrade(Activity activity) {
        AppFilter.startActivity(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
