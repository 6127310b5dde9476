/*
 * When the usage guide returns, whatever the result, hides the permission stub, reloads the power
 * flags, then starts the scan thread and schedules the delayed scan.
 */
package com.alterel.function.cpu.ui;

import com.alterel.function.power.acc.ui.StandbyOpenUsageGuide;

class CpuNormalUsageGuideCallback implements StandbyOpenUsageGuide.IOpenUsageCallback {
     CpuNormalUsageGuideCallback(CpuNormalActivity CpuNormalActivity) {
        this.activity = CpuNormalActivity;
    }

    public void openResult(boolean openSuccess) {
        if (this.activity.permissionStub != null) {
            // 8 is View.GONE.
            this.activity.permissionStub.setVisibility(8);
        }
        this.activity.loadPowerFlags();
        this.activity.startScanThread();
        this.activity.scheduleScanDelayed();
    }

    final CpuNormalActivity activity;
}
