/*
 * Replaces the receiver's timer with a new one that runs a DelayedCheckTask after 30 seconds.
 * Cancelling the old timer first drops its pending check, so repeated runs restart the wait
 * instead of stacking.
 */
package com.alterel.receiver;

import java.util.Timer;

class TimerResetTask implements Runnable {
    final ScreenOffReceiver owner;

    TimerResetTask(ScreenOffReceiver screenOffReceiver) {
        this.owner = screenOffReceiver;
    }

    @Override
    public void run() {
        // 重置timer
        if (owner.timer != null) {
            owner.timer.cancel();
            owner.timer = null;
        }

        owner.timer = new Timer();
        owner.timer.schedule(new DelayedCheckTask(this),
                1000 * 30);
    }
}
