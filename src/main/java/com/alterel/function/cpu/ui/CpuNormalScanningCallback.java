/*
 * When the scanning view's opening animation ends, stops the scan progress animator and calls its
 * onFinished. That restarts progress from zero at end speed.
 */
package com.alterel.function.cpu.ui;

class CpuNormalScanningCallback implements ScanningCpuView.PreAnimFinishCallback {
     CpuNormalScanningCallback(CpuNormalActivity activity) {
        this.activity = activity;
    }

    public void onFinished() {
        if (this.activity.scanAnimator != null) {
            this.activity.scanAnimator.stop();
            this.activity.scanAnimator.onFinished();
        }
    }

    final CpuNormalActivity activity;
}
