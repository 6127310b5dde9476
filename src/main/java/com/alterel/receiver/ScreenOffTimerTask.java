/*
 * Runs 30 seconds after screen-off and returns at once when the screen state shows idle or
 * unlocked.
 */
package com.alterel.receiver;

import java.util.TimerTask;

class ScreenOffTimerTask extends TimerTask {
    final ScreenOffReceiver owner;

    ScreenOffTimerTask(ScreenOffReceiver screenOffReceiver) {
        this.owner = screenOffReceiver;
    }

    @Override
    public void run() {
        // 判断用户是否再次开启屏幕
        if (ScreenState.getInstance().isSettled()) {
            return;
        }
    }
}
