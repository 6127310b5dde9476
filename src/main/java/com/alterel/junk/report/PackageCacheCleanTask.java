package com.alterel.junk.report;

import com.alterel.junk.bean.ExtendedCacheJunkInfo;

class PackageCacheCleanTask implements Runnable {
    final ExtendedCacheJunkInfo info;
    final JunkReportImpl owner;

    PackageCacheCleanTask(JunkReportImpl owner, ExtendedCacheJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // A cleaned media item of an app's sdcard cache counts in the media totals and its
        // package's sdcard result.
        this.owner.markReportStarted();
        this.owner.mediaCounterShared.addCount(1);
        this.owner.mediaCounterShared.addSize(this.info.getSize());
        this.owner.addSdcardCacheSize(this.info);
    }
}
