/*
 * Timer task scheduled by TimerResetTask; when it fires, it returns at once if the screen state is
 * idle or unlocked.
 */
package com.alterel.receiver;

import java.util.TimerTask;

class DelayedCheckTask extends TimerTask {
    final TimerResetTask timerResetTask;

    DelayedCheckTask(TimerResetTask timerResetTask) {
        this.timerResetTask = timerResetTask;
    }

    @Override
    public void run() {
        if (ScreenState.getInstance().isSettled()) {
            return;
        }
    }
}
