/*
 * Sends the CPU screen's reports. A status report goes out unless cpuState is -1. If the content
 * view exists, the old layout also sends one detail report for each listed item, and a stay-time
 * report is sent from tempSensorA. The item list is then cleared, so running this earlier would
 * empty the list the screen shows.
 */
package com.alterel.function.cpu.ui;

import com.alterel.function.cpu.report.CoolDetailReport;
import com.alterel.function.cpu.report.CoolStatusReport;
import com.alterel.function.cpu.report.StayTimeReport;

import java.util.Iterator;

class CpuNormalReportRunnable implements Runnable {
    CpuNormalReportRunnable(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (-1 != this.activity.cpuState) {
            // Boolean flags are sent as 2 for true and 1 for false. For example, a finished clean
            // sends 2.
            CoolStatusReport.create(this.activity.cpuState, this.activity.temperatureValue, this.activity.isCleanFinished ? 2 : 1, this.activity.cpuStateCode, this.activity.initialCount, this.activity.isRotated ? 2 : 1, this.activity.fromType, this.activity.fromType2).report();
        }
        if (this.activity.contentView != null) {
            if (this.activity.cpuItems != null && !this.activity.cpuItems.isEmpty()) {
                if (!this.activity.isNewLayout) {
                    Iterator<CpuNormalListAdapter.ItemData> itemDataIterator = this.activity.cpuItems.iterator();
                    while (itemDataIterator.hasNext()) {
                        CpuNormalListAdapter.ItemData cpuItemData = itemDataIterator.next();
                        // Recent-app items have no size or score, so zeros are sent and the
                        // selection field is fixed at 1.
                        if (this.activity.isRecentApp) {
                            CoolDetailReport.create(cpuItemData.packageName, 0, 0, 1, this.activity.cpuState, this.activity.isCleanFinished ? 2 : 1).report();
                        } else {
                            CoolDetailReport.create(cpuItemData.packageName, cpuItemData.size, cpuItemData.score, cpuItemData.selected ? 2 : 1, this.activity.cpuState, this.activity.isCleanFinished ? 2 : 1).report();
                        }
                    }
                }
                // The list is cleared in both layouts, after any detail reports.
                this.activity.cpuItems.clear();
            }
            // Sent whenever the content view exists, even when the list is empty.
            StayTimeReport.create(2, this.activity.tempSensorA.getElapsedSeconds()).report();
        }
    }

    final CpuNormalActivity activity;
}
