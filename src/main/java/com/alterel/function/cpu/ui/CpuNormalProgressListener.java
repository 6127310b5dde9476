/*
 * Drives the scanning view's percentage from the scan progress. When a pass finishes, it either
 * asks for another pass with message 4 or ends the scan with message 5 after 100 ms.
 */
package com.alterel.function.cpu.ui;

import com.alterel.prefs.CmConfigPrefs;

class CpuNormalProgressListener implements ScanProgressAnimator.ProgressListener {
     CpuNormalProgressListener(CpuNormalActivity CpuNormalActivity) {
        this.activity = CpuNormalActivity;
    }

    public void onProgress(float percent) {
        this.activity.scanningView.setPercent(percent);
    }

    public void onFinished() {
        this.activity.scanIndex = this.activity.scanIndex + 1;
        // The scan ends after the second pass, or after the first if the activity is abnormal. For
        // example, scanIndex 1 with isAbnormal false sends message 4.
        if (this.activity.isAbnormal || this.activity.scanIndex >= 2) {
            this.activity.uiHandler.sendEmptyMessageDelayed(5, 100L);
            // The last check time is saved at most once for each activity.
            if (!this.activity.isReportedExit) {
                this.activity.isReportedExit = true;
                CmConfigPrefs.getInstance(this.activity.appContext).setCpuNormalLastCheckTime(System.currentTimeMillis());
            }
            return;
        }
        this.activity.uiHandler.sendEmptyMessage(4);
    }

    final CpuNormalActivity activity;
}
