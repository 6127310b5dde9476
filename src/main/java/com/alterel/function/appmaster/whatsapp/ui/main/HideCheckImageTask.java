/*
 * Runs on the background thread where ScanStartRunnable posts it, and calls
 * WhatsAppCheckImageView.loadBitmaps with the activity's checkable videos and View.GONE.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.View;

class HideCheckImageTask implements Runnable {

    final ScanStartRunnable scanTask;

    HideCheckImageTask(final ScanStartRunnable scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() {
        WhatsAppCheckImageView.loadBitmaps(this.scanTask.activity.getCheckableVideos(), View.GONE);
    }

}
