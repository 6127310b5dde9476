/*
 * Holds a current RGB triple in values and reports it to a ColorListener as one packed int.
 * setColorScheme jumps straight to one of four fixed schemes. startTransition instead schedules a
 * ColorTransitionTask on a java.util.Timer, which moves values toward target by the per-channel
 * steps computed here, so onColor then runs on the timer thread. values, target, the steps and
 * stepCount are shared with that task.
 */
package com.alterel.util;

import android.support.v4.view.ViewCompat;

import java.util.Timer;

public class ColorTransition {
    private final int[] colorScheme1 = new int[]{50, 97, 180};
    private final int[] colorScheme2 = new int[]{20, 158, 92};
    private final int[] colorScheme3 = new int[]{198, 158, 51};
    private final int[] colorScheme4 = new int[]{220, 68, 57};
    private int currentIndex = 1;
    private ColorListener listener = null;
    int stepB = 0;
    int stepCount = 0;
    int stepG = 0;
    int stepR = 0;
    private Timer timer = null;
    /**
     * Starts equal to colorScheme1, which matches the initial currentIndex of 1.
     */
    int[] values = new int[]{50, 97, 180};
    int[] target = null;

    public interface ColorListener {
        void onColor(int i);
    }

    public void setListener(ColorListener callback) {
        this.listener = callback;
    }

    public void setColorScheme(int type) {
        switch (type) {
            case 1:
                this.target = this.colorScheme1;
                break;
            case 2:
                this.target = this.colorScheme2;
                break;
            case 3:
                this.target = this.colorScheme3;
                break;
            case 4:
                this.target = this.colorScheme4;
                break;
        }
        if (this.target != null) {
            this.values[0] = this.target[0];
            this.values[1] = this.target[1];
            this.values[2] = this.target[2];
            this.currentIndex = type;
            notifyColor();
        }
    }

    public void animateToScheme(int type) {
        startTransition(type, 100);
    }

    public void startTransition(int type, int time) {
        // A request for the scheme that is already current, or for a number outside 1 to 4, is
        // ignored.
        if (type != this.currentIndex && type <= 4 && type >= 1) {
            this.target = null;
            switch (type) {
                case 1:
                    this.target = this.colorScheme1;
                    break;
                case 2:
                    this.target = this.colorScheme2;
                    break;
                case 3:
                    this.target = this.colorScheme3;
                    break;
                case 4:
                    this.target = this.colorScheme4;
                    break;
            }
            if (this.target != null) {
                this.stepCount = 0;
                this.currentIndex = type;
                // Integer division truncates toward zero: going from scheme 1 to scheme 2 gives
                // steps of -1, 3 and -4, so twenty ticks reach 30, 157, 100 and the task then
                // snaps to 20, 158, 92.
                this.stepR = (this.target[0] - this.values[0]) / 20;
                this.stepG = (this.target[1] - this.values[1]) / 20;
                this.stepB = (this.target[2] - this.values[2]) / 20;
                // Cancels any transition still running so that only one timer writes to values.
                stopTimer();
                this.timer = new Timer();
                this.timer.schedule(new ColorTransitionTask(this), 0, (long) time);
            }
        }
    }

    final void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void notifyColor() {
        if (this.values != null) {
            // The channels go to bits 16, 8 and 0 on top of MEASURED_STATE_MASK; for 50, 97, 180
            // that adds 3276800 + 24832 + 180 = 3301812 to the mask.
            int color = ((ViewCompat.MEASURED_STATE_MASK + (this.values[0] << 16)) + (this.values[1] << 8)) + this.values[2];
            if (this.listener != null) {
                this.listener.onColor(color);
            }
        }
    }

    public void setColors(int[] colors, int type) {
        // The array is stored as given, not copied, so later transitions write into the caller's
        // array.
        this.values = colors;
        notifyColor();
        this.currentIndex = type;
    }
}
