package com.alterel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alterel.function.c.DiskUsage;
import com.alterel.function.c.StorageStats;
import com.alterel.junk.files.SystemPathProvider;

import java.util.ArrayList;

/**
 * Device facts for the home screen: storage use, the device id, and the store page for upgrades.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    /**
     * The phone's built-in shared storage, or null when none is mounted, when it is emulated on the
     * data partition (counted there) or when it is a removable card (counted by getExternalStorage).
     */
    public static DiskUsage getInternalStorage() {
        if (Environment.isExternalStorageEmulated() || Environment.isExternalStorageRemovable()) {
            return null;
        }
        return StorageStats.getTotalStats(new SystemPathProvider().getPrimaryPaths());
    }

    /** The removable cards, or null when none is mounted. */
    public static DiskUsage getExternalStorage() {
        SystemPathProvider provider = new SystemPathProvider();
        ArrayList<String> cards = provider.getSecondaryPaths();
        if (Environment.isExternalStorageRemovable()) {
            cards.addAll(provider.getPrimaryPaths());
        }
        return StorageStats.getTotalStats(cards);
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
