/*
 * Receives one package's size stats from the package manager callback and reports them as one
 * query-string record under cleanmasterlite_app_space_info. It adds the app count and partition
 * sizes fixed at construction.
 */
package com.alterel.function.reporting;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.util.AppUtils;

    final class PackageStatsObserver extends IPackageStatsObserver.Stub {
    	/**
    	 * Shared by every package in one pass: set once by the constructor and appended unchanged
    	 * to each report.
    	 */
    	final long freeSpace;
    	final long totalSpace;
    	final int appCount;
    	PackageStatsObserver(int appCount, long totalSpace, long freeSpace) {
    		this.appCount = appCount;
    		this.totalSpace = totalSpace;
    		this.freeSpace = freeSpace;
    	}
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        	// Only a null stats object skips the report; the succeeded flag does not affect it.
        	if (pStats == null) {
        		return;
        	}
        	long cacheSize = pStats.cacheSize;
        	long codeSize = pStats.codeSize;
        	long dataSize = pStats.dataSize;
        	// Cache, code and data bytes are summed, then integer-divided to KiB; e.g. 2048 + 1000
        	// + 500 = 3548 bytes gives 3.
        	long totalSizeInK = (cacheSize + codeSize + dataSize)/1024L;
        	long dataSizeInK = dataSize / 1024L;
        	long cacheSizeInK = cacheSize / 1024L;
        	String pkgName = pStats.packageName;
        	int pkgType = !AppUtils.isSystemApp(pkgName) ? 2 : 1;//1-代表系统应用,2-代表非系统应用
        	StringBuilder sb = new StringBuilder();
        	sb.append("pkgname=");
        	sb.append(pStats.packageName);
        	sb.append("&");
        	
        	sb.append("appspacesize=");
        	sb.append(totalSizeInK);
        	sb.append("&");
        	
        	sb.append("appspacesize_data=");
        	sb.append(dataSizeInK);
        	sb.append("&");
        	
        	sb.append("appspacesize_cache=");
        	sb.append(cacheSizeInK);
        	sb.append("&");
        	
        	sb.append("issystem=");
        	sb.append(pkgType);
        	sb.append("&");
        	sb.append("appcount=");
        	sb.append(appCount);
        	sb.append("&");
        	sb.append("totalspacesize=");
        	// Partition sizes are sent in whole MiB, e.g. 5,000,000 bytes becomes 4, while the
        	// per-app sizes above are in KiB.
        	sb.append(totalSpace / (1024*1024));
        	sb.append("&");
        	sb.append("freespacesize=");
        	sb.append(freeSpace / (1024*1024));
            KInfocReporter.getInstance().report("cleanmasterlite_app_space_info",
                    sb.toString());
        }
	}
