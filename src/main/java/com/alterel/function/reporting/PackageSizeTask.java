/*
 * Looks up PackageManager's getPackageSizeInfo by reflection and reads the data partition's free
 * and total bytes. It then asks for size stats for each installed package through
 * WhatsAppFileScanner.invokePackageSize, which hands each result to a PackageStatsObserver.
 * Without the method or a package manager it returns before doing anything.
 */
package com.alterel.function.reporting;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.function.c.DiskUsage;
import com.alterel.function.c.StorageStats;
import com.alterel.util.AppUtils;
import com.alterel.util.PackageListManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 统计各应用占用空间的task
 */
 final class PackageSizeTask implements Runnable {
	@Override
	public void run() {
		Method method = null;
		try {
			// Looked up by name rather than called directly; if the lookup throws, method stays
			// null and run returns below.
			method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (method == null) {
			return;
		}
        PackageManager pm = AppUtils.getPackageManager();
        if (pm == null) {
        	return;
        }
        long freeSpace = 0;
        long totalSpace = 0;
        // When partition stats are unavailable, both sizes stay 0 and are still passed on with
        // every package.
        DiskUsage diskUsage = StorageStats.getDataPartitionStats();
        if (diskUsage != null) {
        	freeSpace = diskUsage.freeBytes;
        	totalSpace = diskUsage.totalBytes;
        }
        List<PackageInfo> pkgInfos = PackageListManager.getInstance().getInstalledPackages();
        if (pkgInfos != null) {
	        for (PackageInfo pi : pkgInfos) {
	        	if (pi == null || TextUtils.isEmpty(pi.packageName)) {
	        		continue;
	        	}
	        	// pkgInfos.size() counts every list entry, including null or unnamed ones skipped
	        	// above, and goes out as the app count with each package's report.
	        	WhatsAppFileScanner.invokePackageSize(method, pm, pi.packageName, totalSpace, freeSpace, pkgInfos.size());
	       }
        }
	}
}
