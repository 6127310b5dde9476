/*
 * Does the slow part of a DownloadTrafficScanner scan on its own thread. It records each process's
 * UID traffic counters and the total free storage, sleeps for the owner's timeoutMs, reads both
 * again, and hands the remaining records to owner.collectResults. list is the CopyOnWriteArrayList
 * that startTrafficCheck returned, so removing records while looping over it works because each
 * loop walks a snapshot.
 */
package com.alterel.utilext;

import android.content.Context;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import com.alterel.activitymanagerhelper.RunningAppProcessInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ScanTask implements Runnable {

    final List infos;
    final CopyOnWriteArrayList list;
    final Context context;
    final DownloadTrafficScanner.ScanCallback callback;
    final ArrayList paths;
    final DownloadTrafficScanner owner;

    ScanTask(DownloadTrafficScanner owner, final List infos, final CopyOnWriteArrayList list, final Context context, final DownloadTrafficScanner.ScanCallback callback, final ArrayList paths) {
        this.owner = owner;
        this.infos = infos;
        this.list = list;
        this.context = context;
        this.callback = callback;
        this.paths = paths;
    }

    @Override
    public void run() {

        for (Iterator localIterator = this.infos.iterator(); localIterator.hasNext(); ) {
            RunningAppProcessInfo runningAppProcessInfo = (RunningAppProcessInfo) localIterator.next();
            // Skips null entries and processes without a package list, since that list becomes the
            // record's paths.
            if (runningAppProcessInfo == null || runningAppProcessInfo.pkgList == null) {
                continue;
            }
            DownloadTrafficScanner.TrafficRecord record = new DownloadTrafficScanner.TrafficRecord();
            record.uid = runningAppProcessInfo.uid;
            // TrafficRecord.equals compares uid only, so when several processes share a UID only
            // the first one seen is sampled.
            if (this.list.contains(record)) {
                continue;
            }
            record.rxBefore = TrafficStats.getUidRxBytes(runningAppProcessInfo.uid);
            record.txBefore = TrafficStats.getUidTxBytes(runningAppProcessInfo.uid);
            record.label = runningAppProcessInfo.processName;
            // freeBefore is read separately for each record, so records added later in this loop
            // start from a later free-space reading. If the read fails, it stays 0.
            try {
				record.freeBefore = owner.getAvailableSpace(context);
            }catch (Exception e){
                e.printStackTrace();
            }
            record.paths = runningAppProcessInfo.pkgList;
            this.list.add(record);
        }
        // Blocks this worker thread, not the caller, for the whole window, so the second readings
        // cover roughly timeoutMs of traffic.
        SystemClock.sleep(owner.timeoutMs);
        for (Object obj:list){
            DownloadTrafficScanner.TrafficRecord trafficRecord = (DownloadTrafficScanner.TrafficRecord) obj;
            trafficRecord.rxAfter = TrafficStats.getUidRxBytes(trafficRecord.uid);
            trafficRecord.txAfter = TrafficStats.getUidTxBytes(trafficRecord.uid);
            trafficRecord.totalDelta = trafficRecord.rxAfter - trafficRecord.rxBefore + trafficRecord.txAfter - trafficRecord.txBefore;
            // Example: rx 5,000→5,000 and tx 100→100 give totalDelta 0, so the UID is dropped. Any
            // UID that moved at least one byte stays.
            if (trafficRecord.totalDelta < 1) {
                list.remove(obj);
                continue;
            }
            trafficRecord.rxDelta = trafficRecord.rxAfter - trafficRecord.rxBefore;
            trafficRecord.txDelta = trafficRecord.txAfter - trafficRecord.txBefore;
            try {
                // If free space cannot be read, freeAfter stays 0.
                trafficRecord.freeAfter = owner.getAvailableSpace(context);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Positive when free space shrank during the window. collectResults drops records
            // where this is 0.
            trafficRecord.freeDelta = trafficRecord.freeBefore - trafficRecord.freeAfter;
        }//for list

        // scanning is cleared before collectResults runs, so a new scan may start while this one
        // is still delivering its result.
        owner.scanning = false;
        Log.i("DownloadScanUtil","mList.size = "+list.size());
        owner.collectResults(list, callback, paths);
    }
}
