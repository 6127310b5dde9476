/*
 * Records one cleaned system cache item by adding one item and its size to systemStats, then
 * passes it to accumulateSystemCache.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.CacheJunkInfo;

class SystemCacheTask implements Runnable {
    final JunkCleanReport owner;
    final CacheJunkInfo info;

    SystemCacheTask(JunkCleanReport junkCleanReport, CacheJunkInfo cacheJunkInfo) {
        this.owner = junkCleanReport;
        this.info = cacheJunkInfo;
    }

    @Override
    public void run() {
        this.owner.markCleanStarted();
        this.owner.systemStats.addCount(1);
        this.owner.systemStats.addSize(this.info.getSize());
        this.owner.accumulateSystemCache(this.info);
    }
}
