/*
 * Receives the size statistics of one package, requested through the package manager, and hands
 * its cache size and any card cache info to the owning SysCacheScanTask as one result. Each
 * instance shares a pending counter with the other requests of one scan. The finally block
 * decrements it even when building the result throws, and the call that brings it to zero or below
 * asks the owner to finish, which the owner does at most once.
 */
package com.alterel.junk.scan;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.alterel.junk.bean.CacheJunkInfo;

import java.util.concurrent.atomic.AtomicInteger;

class PackageStatsObserver extends IPackageStatsObserver.Stub {

    @SuppressLint("NewApi")
    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succ) {
        // reports the raw stats unless flag 0x10 is set
        if (null != owner.callback && (0 == (owner.scanFlags & 0x10))) {
            owner.callback.onEvent(7, 0, 0, stats);
        }
        try { 
            long extCacheSize = SysCacheScanTask.cacheSizeOf(stats);

            SysCacheScanTask.SdCardCacheInfo sdcardCacheInfo = null;
            // From Honeycomb on, the external cache size in the stats is passed on as is; earlier,
            // the card folders are measured by a scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sdcardCacheInfo = owner.buildSdCardCacheInfo(junkInfo.getPackageName(), false, 
                        stats.externalCacheSize);
            } else {
                sdcardCacheInfo = owner.buildSdCardCacheInfo(
                        junkInfo.getPackageName(), true, 0);
            }
            owner.addCacheResult(junkInfo, extCacheSize, sdcardCacheInfo);
        } finally {
            // Event 5 is sent once per answered package, whether or not a result was built.
            if (null != owner.callback) {
                owner.callback.onEvent(5, 0, 0, null);
            }
            int remains = pendingCount.decrementAndGet();
            if (null != owner.callback && remains <= 0) {
                owner.onScanFinished(owner.callback, control);
            }
        }
    }

    PackageStatsObserver(SysCacheScanTask owner, CacheJunkInfo junkInfo,
            AtomicInteger pending,
            ScanControl stopSource) {
        this.owner = owner;
        this.junkInfo = junkInfo;
        this.pendingCount = pending;
        this.control = stopSource;
    }
    final SysCacheScanTask owner;
    final CacheJunkInfo junkInfo;
    final AtomicInteger pendingCount;
    final ScanControl control;
}
