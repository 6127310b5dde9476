/*
 * Records one cleaned AppJunkInfo by marking cleaning as started and adding one item and its size
 * to otherStats.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.AppJunkInfo;

class OtherJunkTask implements Runnable {
    final AppJunkInfo info;
    final JunkCleanReport owner;

    OtherJunkTask(JunkCleanReport junkCleanReport, AppJunkInfo appJunkInfo) {
        this.owner = junkCleanReport;
        this.info = appJunkInfo;
    }

    @Override
    public void run() {
        this.owner.markCleanStarted();
        this.owner.otherStats.addCount(1);
        this.owner.otherStats.addSize(this.info.getSize());
    }
}
