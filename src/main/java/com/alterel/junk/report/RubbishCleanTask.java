package com.alterel.junk.report;

import com.alterel.junk.bean.CacheJunkInfo;

class RubbishCleanTask implements Runnable {
    final CacheJunkInfo info;
    final JunkReportImpl owner;

    RubbishCleanTask(JunkReportImpl owner, CacheJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.markReportStarted();
        this.owner.fileCounter.addCount(1);
        this.owner.fileCounter.addSize(this.info.getSize());
    }
}
