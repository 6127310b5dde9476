/*
 * Queued task that, when run, marks cleaning as started and counts one APK and its size into the
 * host report's system stats.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.APKModel;

class ApkReportTask implements Runnable {
    final APKModel model;
    final JunkCleanReport report;

    ApkReportTask(JunkCleanReport aHost, APKModel aApk) {
        this.report = aHost;
        this.model = aApk;
    }

    @Override
    public void run() {
        this.report.markCleanStarted();
        this.report.systemStats.storeCleanNum(1);
        this.report.systemStats.storeCleanSize(this.model.getSize());
    }
}
