package com.alterel.junk.report;

import com.alterel.junk.bean.APKModel;

class ApkModelCleanTask implements Runnable {
    final APKModel info;
    final JunkReportImpl owner;

    ApkModelCleanTask(JunkReportImpl owner, APKModel info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.markReportStarted();
        this.owner.apkCounter.addCount(1);
        this.owner.apkCounter.addSize(this.info.getSize());
    }
}
