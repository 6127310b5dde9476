package com.alterel.function.junk.category;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * The category of an installed package, as the system files it: getGroupType is the app's
 * category (-1 when unknown or not installed), getGroupLevel 1 for a system app, else 0.
 */
public class CategoryLookup {
    private final PackageManager packageManager =
            MoSecurityApplication.getInstance().getApplicationContext().getPackageManager();

    private ApplicationInfo find(String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public int getGroupType(String packageName) {
        ApplicationInfo info = find(packageName);
        if (info == null || Build.VERSION.SDK_INT < 26) {
            return -1;
        }
        return info.category;
    }

    public int getGroupLevel(String packageName) {
        ApplicationInfo info = find(packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
    }
}
