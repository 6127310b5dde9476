/*
 * Relays process scan results to ProcessManagerActivity. Start sets isScanning. For the process
 * scan type, the pre-finish and finish callbacks collect the unselected ProcessModel entries, set
 * the static hasAllCleaned flag and cleanedSize, and hand the list to the activity handler as
 * message 5 or message 4. Finish also stores the elapsed scan time, clears isScanning and
 * schedules message 15 one second later.
 */
package com.alterel.function.boost;

import android.os.Message;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.scan.PowerScanner;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程扫描监听器
 */
class ProcessScanListener implements PowerScanner.ScanCallback {
    final ProcessManagerActivity activity;

    ProcessScanListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanStart(int flag) {
        activity.isScanning = true;
    }

    @Override
    public void onScanProgress(int flag, Object object) {
    }

    @Override
    public void onScanPreFinish(int flag, Object object) {
        if (flag == PowerEngineConsts.SCAN_TYPE_PROCESS) {
            if (object != null && object instanceof ProcessCollection) {
                ProcessCollection processCollection = (ProcessCollection) object;
                List<ProcessModel> group = new ArrayList<ProcessModel>();
                // hasAllCleaned starts true and turns false at the first unselected process, so it
                // stays true only when every process is selected or the list is empty.
                ProcessManagerActivity.hasAllCleaned = true;
                for (ProcessModel info : processCollection.getProcessList()) {
                    if (!info.selected) {
                        ProcessManagerActivity.hasAllCleaned = false;
                        group.add(info);
                        activity.cleanedSize = info.getUsageTime();
                    }
                }

                activity.handler.sendMessage(activity.handler.obtainMessage(
                        5, group));
            } else {
                ProcessManagerActivity.logDebug("onScanPreFinish: no result");
            }
        }
    }

    @Override
    public void onScanFinish(int flag, Object object) {
        // scanStartTime held the start time in ms and now holds the elapsed time: a start of 1000
        // and a current time of 3500 give 2500.
        activity.scanStartTime = System.currentTimeMillis() - activity.scanStartTime;
        activity.scanType = 1;
        if (flag == PowerEngineConsts.SCAN_TYPE_PROCESS) {
            if (object != null && object instanceof ProcessCollection) {
                // Reset before summing, so cleanedSize becomes the total usage time of the
                // unselected processes; usage times of 30 and 12 give 42.
                activity.cleanedSize = 0l;
                ProcessCollection collection = (ProcessCollection) object;
                List<ProcessModel> list = new ArrayList<ProcessModel>();
                ProcessManagerActivity.hasAllCleaned = true;
                for (ProcessModel info : collection.getProcessList()) {
                    if (!info.selected) {
                        ProcessManagerActivity.hasAllCleaned = false;
                        list.add(info);
                        activity.cleanedSize += info.getUsageTime();
                    }
                }
                // isScanning is cleared only when a ProcessCollection arrives for the process scan
                // type.
                activity.isScanning = false;

                Message msg = activity.handler.obtainMessage();
                msg.what = 4;
                msg.obj = list;
                activity.handler.sendMessage(msg);
                // Message 15 is queued to arrive one second after message 4 is sent.
                activity.handler.sendEmptyMessageDelayed(15, 1000);
            } else {
                ProcessManagerActivity.logDebug("onScanFinish: no result");
            }
        }
    }
}
