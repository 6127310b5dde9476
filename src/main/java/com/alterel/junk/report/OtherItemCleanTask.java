package com.alterel.junk.report;

import com.alterel.junk.bean.AppJunkInfo;

class OtherItemCleanTask implements Runnable {
    final AppJunkInfo info;
    final JunkReportImpl owner;

    OtherItemCleanTask(JunkReportImpl owner, AppJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.markReportStarted();
        this.owner.otherCounter.addCount(1);
        this.owner.otherCounter.addSize(this.info.getSize());
    }
}
