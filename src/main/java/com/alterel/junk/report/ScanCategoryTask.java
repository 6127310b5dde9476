/*
 * Records one cleaned AppJunkInfo: system-cache items add one item and their size to systemStats,
 * all others to folderStats. Cleaning is marked as started before either count.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.AppJunkInfo;

class ScanCategoryTask implements Runnable {
    final AppJunkInfo info;
    final JunkCleanReport owner;

    ScanCategoryTask(JunkCleanReport junkCleanReport, AppJunkInfo appJunkInfo) {
        this.owner = junkCleanReport;
        this.info = appJunkInfo;
    }

    @Override
    public void run() {
        boolean fromSysCache = this.info.isSystemCache();
        this.owner.markCleanStarted();
        if (fromSysCache) {
            // 加1个系统缓存文件
            this.owner.systemStats.addCount(1);
            this.owner.systemStats.addSize(this.info.getSize());
        } else {
            // 加1个garbage folders
            this.owner.folderStats.addCount(1);
            this.owner.folderStats.addSize(this.info.getSize());
        }
    }
}
