/*
 * Passes the end of the scanning view's animation to its pre-animation callback, if one is set, so
 * that callback can start its next step.
 */
package com.alterel.function.cpu.ui;

import android.view.animation.Animation;

class ScanningCpuAnimationListener implements Animation.AnimationListener {
    ScanningCpuAnimationListener(ScanningCpuView scanningCpuView) {
        this.scanView = scanningCpuView;
    }

    public void onAnimationEnd(Animation animation) {
        // The callback is read when the animation ends, so one set or cleared later still applies.
        if (this.scanView.preAnimCallback != null) {
            this.scanView.preAnimCallback.onFinished();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    final ScanningCpuView scanView;
}
