package com.alterel.junk.report;

import com.alterel.junk.bean.AppJunkInfo;

class ApkItemCleanTask implements Runnable {
    final AppJunkInfo info;
    final JunkReportImpl owner;

    ApkItemCleanTask(JunkReportImpl owner, AppJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.markReportStarted();
        this.owner.rubbishCounterC.addCount(1);
        this.owner.rubbishCounterC.addSize(this.info.getSize());
    }
}
