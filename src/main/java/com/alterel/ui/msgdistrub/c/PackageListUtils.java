/*
 * Wraps PackageManager.getInstalledPackages so callers always receive a non-null ArrayList. Any
 * exception or null result becomes an empty list, and any other List type is copied into a new
 * ArrayList.
 */
package com.alterel.ui.msgdistrub.c;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageListUtils {
    public static List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags) {
        List<PackageInfo> installedPackages;
        try {
            installedPackages = packageManager.getInstalledPackages(flags);
        } catch (Exception e) {
            installedPackages = null;
        }
        if (installedPackages == null) {
            return new ArrayList();
        }
        if (!(installedPackages instanceof ArrayList)) {
            return new ArrayList(installedPackages);
        }
        return installedPackages;
    }
}
