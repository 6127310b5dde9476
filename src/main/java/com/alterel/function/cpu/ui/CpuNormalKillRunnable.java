/*
 * Runs the clean step for the CPU screen. In the new layout it starts CpuHelper's CPU boost.
 * Otherwise it passes each listed item's package to ProcessKiller, which package depending on
 * recent-app mode and the item's count. In every case it then calls animateListIn on the lock
 * touch listener.
 */
package com.alterel.function.cpu.ui;

import android.os.RemoteException;

import com.alterel.function.boost.util.ProcessKiller;
import com.alterel.function.cpu.CpuHelper;

import java.util.Iterator;

class CpuNormalKillRunnable implements Runnable {
    CpuNormalKillRunnable(CpuNormalActivity cpuNormalActivity) {

        this.activity = cpuNormalActivity;
    }

    public void run() {
        if (!this.activity.cpuItems.isEmpty()) {
            if (this.activity.isNewLayout) {
                // The new layout hands the whole job to CpuHelper, so the item list is not walked.
                CpuHelper.startCpuBoost(this.activity.getApplicationContext());
            } else {
                Iterator<CpuNormalListAdapter.ItemData> iterator = this.activity.cpuItems.iterator();
                while (iterator.hasNext()) {
                    CpuNormalListAdapter.ItemData cpuItemData = iterator.next();
                    String packageName;
                    // In recent-app mode every item's package is passed. Otherwise only items with
                    // a count of 5 or more pass their name: count 4 passes null, count 5 passes
                    // the package.
                    if (this.activity.isRecentApp) {
                        packageName = cpuItemData.packageName;
                    } else {
                        packageName = null;
                        if (cpuItemData.count >= 5) {
                            packageName = cpuItemData.packageName;
                        }
                    }
                    ProcessKiller.killProcess(packageName);
                    if (!(this.activity.cpuManager == null || this.activity.isRecentApp || this.activity.isNewLayout)) {
                        // A RemoteException from the manager is only printed, so the loop goes on
                        // to the next item.
                        try {
                            this.activity.cpuManager.isWhitelisted(cpuItemData.packageName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // This runs even when the list is empty.
        if (this.activity.lockTouchListener != null) {
            this.activity.lockTouchListener.animateListIn(true);
        }
    }

    final CpuNormalActivity activity;
}
