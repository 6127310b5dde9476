/*
 * Runs the activity's clean animation, unless the activity is finishing, so a delayed post does
 * not animate a closing screen.
 */
package com.alterel.function.cpu.ui;

class CpuNormalRefreshRunnable implements Runnable {
    CpuNormalRefreshRunnable(CpuNormalActivity CpuNormalActivity) {
        this.activity = CpuNormalActivity;
    }

    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.runCleanAnimation();
        }
    }

    final CpuNormalActivity activity;
}
