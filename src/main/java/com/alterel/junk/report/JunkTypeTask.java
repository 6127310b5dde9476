/*
 * Records one cleaned AppJunkInfo for a JunkCleanReport by adding one item and its size to exactly
 * one stats bucket. System-cache items go to systemStats; otherwise junk type 18 goes to
 * fileJunkStats, advanced items to leftoverAdvStats and the rest to leftoverStats.
 * CleanTimeReportTask adds these buckets up into its D and F totals.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.AppJunkInfo;

class JunkTypeTask implements Runnable {
    final AppJunkInfo info;
    final JunkCleanReport owner;

    JunkTypeTask(JunkCleanReport junkCleanReport, AppJunkInfo appJunkInfo) {
        this.owner = junkCleanReport;
        this.info = appJunkInfo;
    }

    @Override
    public void run() {
        boolean fromSysCache = this.info.isSystemCache();
        this.owner.markCleanStarted();
        // The early return keeps a system-cache item out of every other bucket.
        if (fromSysCache) {
            this.owner.systemStats.addCount(1);
            this.owner.systemStats.addSize(this.info.getSize());
            return;
        }
        // 根据文件类型加相应分类结果
        if (this.info.getJunkType() == 18) {
            this.owner.fileJunkStats.addCount(1);
            this.owner.fileJunkStats.addSize(this.info.getSize());
        } else if (this.info.isAdvanced()) {
            this.owner.leftoverAdvStats.addCount(1);
            this.owner.leftoverAdvStats.addSize(this.info.getSize());
        } else {
            this.owner.leftoverStats.addCount(1);
            this.owner.leftoverStats.addSize(this.info.getSize());
        }
    }
}
