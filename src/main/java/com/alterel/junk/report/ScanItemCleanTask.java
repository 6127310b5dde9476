package com.alterel.junk.report;

import com.alterel.junk.bean.AppJunkInfo;

class ScanItemCleanTask implements Runnable {
    final AppJunkInfo info;
    final JunkReportImpl owner;

    ScanItemCleanTask(JunkReportImpl owner, AppJunkInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Leftovers count as plain or advanced by the item's own flag.
        this.owner.markReportStarted();
        JunkCounter counter = this.info.isAdvanced() ? this.owner.rubbishCounterB : this.owner.rubbishCounterA;
        counter.addCount(1);
        counter.addSize(this.info.getSize());
    }
}
