package com.alterel.junk.report;

/**
 * Runs after every task queued before it: saves the per-package results and moves the running
 * size totals into the last reported ones.
 */
class FinishReportTask implements Runnable {
    final JunkReportImpl owner;

    FinishReportTask(JunkReportImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.flushPackageResults();
        this.owner.lastSysSize = this.owner.sysSize;
        this.owner.lastSdSize = this.owner.sdSize;
        this.owner.lastRubbishSize = this.owner.rubbishSize;
    }
}
