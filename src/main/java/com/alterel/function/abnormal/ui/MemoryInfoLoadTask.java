/*
 * Decides from total memory whether freezing is allowed, loads both item lists, then queues the
 * list refresh (4) before hiding the loading view (2).
 */
package com.alterel.function.abnormal.ui;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.boost.util.MemoryInfoUtil;

class MemoryInfoLoadTask implements Runnable {
    final AbnormalNotifyActivity activity;

    MemoryInfoLoadTask(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Divides the total by 1024 twice and truncates it to int, so 2147483648 becomes 2048,
        // which is then compared against the cloud threshold.
        int memoryBytes = (int) (MemoryInfoUtil.getTotalMemory() / 1024L / 1024L);
        activity.freezeAllowed = memoryBytes >= CloudConfigManager.AbnormalDetectionConfig.getFreqStartKillBackgroundThreshold();
        activity.loadFreqStartItems();
        activity.loadCpuItems();
        activity.handler.sendEmptyMessage(4);
        activity.handler.sendEmptyMessage(2);
    }
}
