package com.alterel.junk.report;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.TypeState;
import com.alterel.junk.files.JunkSettings;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reports a standard scan, at most once per report interval: each category's counter over the
 * items the scan found, the cloud leftovers and the lost cache entries.
 */
class ScanReportTask implements Runnable {
    final JunkReportImpl owner;
    final ArrayList<JunkInfoBase> leftovers;
    final Map<EM_JUNK_DATA_TYPE, TypeState> states;

    ScanReportTask(JunkReportImpl owner, ArrayList<JunkInfoBase> leftovers, Map<EM_JUNK_DATA_TYPE, TypeState> states) {
        this.owner = owner;
        this.leftovers = leftovers;
        this.states = states;
    }

    @Override
    public void run() {
        if (!this.owner.isReportIntervalReached()) {
            return;
        }
        report(this.owner.sysCacheCounter, EM_JUNK_DATA_TYPE.SYSCACHE);
        report(this.owner.sysCacheCounterA, EM_JUNK_DATA_TYPE.SDCACHE);
        report(this.owner.sysCacheCounterB, EM_JUNK_DATA_TYPE.SDCACHE_ADV);
        report(this.owner.rubbishCounterA, EM_JUNK_DATA_TYPE.APPLEFTOVER);
        report(this.owner.rubbishCounterB, EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        report(this.owner.fileCounter, EM_JUNK_DATA_TYPE.TEMPFOLDER);
        report(this.owner.otherCounter, EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        report(this.owner.apkCounter, EM_JUNK_DATA_TYPE.APKFILE);
        this.owner.reportLeftovers(this.states, this.leftovers);
        this.owner.reportLostCacheEntries(this.states, this.leftovers);
        JunkReportImpl.lastReportTime = System.currentTimeMillis();
        JunkSettings.getInstance().setLong("last_scan_report_time", JunkReportImpl.lastReportTime);
    }

    private void report(JunkCounter counter, EM_JUNK_DATA_TYPE type) {
        this.owner.reportScanItems(counter,
                this.owner.getJunkItems(this.states, type));
        counter.report();
    }
}
