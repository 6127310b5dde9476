package com.alterel.function.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on and off for the CPU usage watcher: it is enabled while the screen is on.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final CpuUsageWatcher watcher;

    ScreenStateReceiver(CpuUsageWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            watcher.setEnabled(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            watcher.setEnabled(true);
        }
    }
}
