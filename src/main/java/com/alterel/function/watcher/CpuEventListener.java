/*
 * Receives CPU events and folds them into the watcher's shared state. Overall usage goes into
 * cpuThreshold and highCpu, and abnormal app reports go into the abnormalApps list, which is
 * locked on itself. Every accepted report is also snapshotted into CpuAppCache.
 */
package com.alterel.function.watcher;

import com.alterel.notification.NotificationCenter;

class CpuEventListener extends IProcessCPUEventListener.Stub {
    final ProcessCPUWatcher watcher;

    CpuEventListener(ProcessCPUWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onCpuUsageChanged(float currentUsage, long timestamp) {
        this.watcher.cpuThreshold = currentUsage;
        // The test is strictly greater than half: a reading of 0.5f leaves highCpu false, while
        // 0.51f sets it.
        if (currentUsage > 0.5f) {
            this.watcher.highCpu = true;
        } else {
            this.watcher.highCpu = false;
        }
    }

    @Override
    public void onMonitorStateChanged(boolean enter) {
        // Notification 258 is cancelled only when the state is left and no abnormal apps remain.
        if (!enter) {
            synchronized (this.watcher.abnormalApps) {
                if (this.watcher.abnormalApps == null || this.watcher.abnormalApps.isEmpty()) {
                    NotificationCenter.getInstance().cancelNotification(258);
                }
            }
        }
    }

    @Override
    public void onAbnormalAppFound(AbnormalCpuApp app) {
        if (app != null) {
            synchronized (this.watcher.abnormalApps) {
                int index;
                // Matching uses AbnormalCpuApp's equals, so a report counts as known when it
                // equals a listed entry, even if it is a different object.
                if (!this.watcher.abnormalApps.contains(app)) {
                    app.firstReportTime = System.currentTimeMillis();
                    app.lastReportTime = System.currentTimeMillis();
                    app.reportCount = 1;
                    this.watcher.abnormalApps.add(app);
                    CpuAppCache.getInstance().cacheApp(app);
                } else {
                    index = this.watcher.abnormalApps.indexOf(app);
                    AbnormalCpuApp old = (AbnormalCpuApp) this.watcher.abnormalApps.get(index);
                    old.cpuUsage = app.cpuUsage;
                    old.averageCpuUsage = app.averageCpuUsage;
                    old.abnormalDuration = app.abnormalDuration;
                    old.lastReportTime = System.currentTimeMillis();
                    old.reportCount++;
                    old.cpuTime = app.cpuTime;
                    old.foreground = app.foreground;
                    // A later report can raise the abnormal flag, but this code never clears it.
                    if (app.abnormal) {
                        old.abnormal = app.abnormal;
                    }
                    CpuAppCache.getInstance().cacheApp(old);
                }
            }
        }
    }
}
