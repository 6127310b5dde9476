/*
 * Timer task scheduled hourly by WhatsAppWatcher.startWatch; each run logs and starts a fresh
 * media scan on the Timer's thread.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.util.DebugLog;

import java.util.TimerTask;

class WatchTimerTask extends TimerTask {
    final WhatsAppWatcher owner;

    WatchTimerTask(WhatsAppWatcher whatsappwatcher) {
        owner = whatsappwatcher;
    }

    @Override
    public void run() {
        DebugLog.logDebug("[WhatsAppWatcher]timer scan");
        owner.startScan();
    }
}
