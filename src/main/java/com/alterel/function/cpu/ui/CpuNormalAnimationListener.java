/*
 * Reacts to an animation on the CPU screen. At start it hides the scanning layout and moves the
 * task queue to a scheme chosen from the activity's cpuState. At end it stops tempSensorA and,
 * when no temperature was read, shows the pulse icon and starts its pulse animation.
 */
package com.alterel.function.cpu.ui;

import android.view.animation.Animation;

class CpuNormalAnimationListener implements Animation.AnimationListener {
     CpuNormalAnimationListener(CpuNormalActivity CpuNormalActivity) {
        this.activity = CpuNormalActivity;
    }

    public void onAnimationStart(Animation animation) {
        if (this.activity.scanningLayout != null) {
            // 8 is View.GONE.
            this.activity.scanningLayout.setVisibility(8);
        }
        // States 9, 13, 17 and 18 select scheme 1, and states 10 and 19 select scheme 3. Any other
        // state, -1 included, falls through to scheme 4.
        switch (this.activity.cpuState) {
            case 9:
            case 13: {
                this.activity.taskQueue.animateToScheme(1);
                return;
            }
            case 10: {
                this.activity.taskQueue.animateToScheme(3);
                return;
            }
            case 17:
            case 18: {
                this.activity.taskQueue.animateToScheme(1);
                return;
            }
            case 19: {
                this.activity.taskQueue.animateToScheme(3);
                return;
            }
        }
        this.activity.taskQueue.animateToScheme(4);
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.tempSensorA.stop();
        if (!this.activity.hasTemperature) {
            // 0 is View.VISIBLE. The icon is shown even when no pulse animation is set.
            this.activity.pulseIcon.setVisibility(0);
            if (this.activity.pulseAnimation != null) {
                this.activity.pulseIcon.startAnimation(this.activity.pulseAnimation);
            }

        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    final CpuNormalActivity activity;
}
