package com.alterel.function.junk.category;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * The junk list's grouping of a package's SD-card cache: getGroupType is the junk category of the
 * list the group is put in, the cache header's (1), getGroupLevel 1 for a system app, else 0.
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
        return 1;
    }

    public int getGroupLevel(String packageName) {
        ApplicationInfo info = find(packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
    }
}
