/*
 * Posted to the UI thread by the activity's onSelectionChanged so that the bottom text showing the
 * selected count and size is recomputed there.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

class RefreshRunnable implements Runnable {
    final WhatsAppMediaRecentActivity activity;

    RefreshRunnable(WhatsAppMediaRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateSelectionInfo();
    }
}
