/*
 * Records one cleaned SD cache item in one of two buckets, then adds it to the owner's SD-card
 * cache totals with false. Both buckets feed the E total of CleanTimeReportTask, so the split
 * changes only the per-bucket stats.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.CacheJunkInfo;

class SdCacheTask implements Runnable {
    final CacheJunkInfo info;
    final JunkCleanReport owner;

    SdCacheTask(JunkCleanReport junkCleanReport, CacheJunkInfo cacheJunkInfo) {
        this.owner = junkCleanReport;
        this.info = cacheJunkInfo;
    }

    @Override
    public void run() {
        this.owner.markCleanStarted();

        // 加1个缓存文件夹
        if (this.info.getPriority() == 17) {
            this.owner.cacheJunkStats.addCount(1);
            this.owner.cacheJunkStats.addSize(this.info.getSize());
        } else {
            this.owner.sdCacheAdvStats.addCount(1);
            this.owner.sdCacheAdvStats.addSize(this.info.getSize());
        }
        this.owner.accumulateSdcardCache(this.info, false);
    }
}
