package com.alterel.junk.report;

import com.alterel.junk.bean.CacheJunkInfo;

class SdCacheCleanTask implements Runnable {
    final CacheJunkInfo info;
    final JunkReportImpl owner;

    SdCacheCleanTask(JunkReportImpl owner, CacheJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Priority 17 is the plain sdcard cache; every other priority counts as advanced.
        this.owner.markReportStarted();
        JunkCounter counter = this.info.getPriority() == 17 ? this.owner.sysCacheCounterA : this.owner.sysCacheCounterB;
        counter.addCount(1);
        counter.addSize(this.info.getSize());
        this.owner.addSdcardCacheSize(this.info);
    }
}
