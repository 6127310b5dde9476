/*
 * Lets WhatsAppWatcher.stopWatch run on the shared background handler instead of the caller's
 * thread.
 */
package com.alterel.function.appmaster.whatsapp.scan;

class StopWatchRunnable implements Runnable {
    final WhatsAppWatcher owner;

    StopWatchRunnable(WhatsAppWatcher whatsappwatcher) {
        owner = whatsappwatcher;
    }

    @Override
    public void run() {
        owner.stopWatch();
    }
}
