/*
 * Posts a HideCheckImageTask to BackgroundThread, so that task runs off the thread that runs this
 * runnable.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.commons.BackgroundThread;

/**
 * Scan start event.
 */
class ScanStartRunnable implements Runnable {

    final WhatsAppMasterActivity activity;

    ScanStartRunnable(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        new BackgroundThread();
        BackgroundThread.post(new HideCheckImageTask(this));
    }

}
