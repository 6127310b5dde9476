package com.alterel.junk.report;

import com.alterel.junk.bean.CacheJunkInfo;

class SystemCacheCleanTask implements Runnable {
    final CacheJunkInfo info;
    final JunkReportImpl owner;

    SystemCacheCleanTask(JunkReportImpl owner, CacheJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // A cleaned system cache counts toward the system cache totals and its package's result.
        this.owner.markReportStarted();
        this.owner.sysCacheCounter.addCount(1);
        this.owner.sysCacheCounter.addSize(this.info.getSize());
        this.owner.addSystemCacheSize(this.info);
    }
}
