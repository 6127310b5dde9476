/*
 * Runs on the Timer thread once per period. For twenty ticks it adds the owner's steps to its
 * values; after that it sets them exactly to the target and cancels the timer.
 */
package com.alterel.util;

import java.util.TimerTask;

class ColorTransitionTask extends TimerTask {
    final ColorTransition owner;

    ColorTransitionTask(ColorTransition variable) {
        this.owner = variable;
    }

    @Override
    public void run() {
        if (owner.values == null || owner.target == null) {
            owner.stopTimer();
            return;
        }
        owner.stepCount = owner.stepCount + 1;
        // The 21st tick copies the target, which removes whatever the truncated steps fell short
        // by.
        if (owner.stepCount > 20) {
            if (owner.target != null) {
                owner.values[0] = owner.target[0];
                owner.values[1] = owner.target[1];
                owner.values[2] = owner.target[2];
                owner.notifyColor();
            }
            owner.stopTimer();
            return;
        }
        owner.values[0] = owner.values[0] + owner.stepR;
        owner.values[1] = owner.values[1] + owner.stepG;
        owner.values[2] = owner.values[2] + owner.stepB;
        owner.notifyColor();
    }
}
