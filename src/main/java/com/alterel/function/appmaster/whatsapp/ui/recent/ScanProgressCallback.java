/*
 * Receives the scanner's callbacks for a deletion started by
 * WhatsAppMediaRecentActivity.deleteItems and moves each update onto the UI thread. The start and
 * finish steps act only when showProgress is set: they reset or increment the activity's scanCount
 * and post the dialog tasks. Cancel always posts a refresh task.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;

class ScanProgressCallback implements WhatsappScanner.CleanCallback {

    final WhatsAppMediaRecentActivity activity;
    final boolean showProgress;
    final int totalCount;

    ScanProgressCallback(WhatsAppMediaRecentActivity activity, boolean showProgress, int totalCount) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.totalCount = totalCount;
     }

    @Override
    public void onStart() {
        if (!showProgress)
            return;

        // Resetting the counter before the dialog exists means the onFinish increments count from
        // zero for this deletion.
        this.activity.scanCount = 0;
        this.activity.runOnUiThread(new CreateLoaderRunnable(this));
    }

    @Override
    public void onFinish() {
        if (!showProgress)
            return;

        this.activity.scanCount++;
        this.activity.runOnUiThread(new DeleteProgressTask(this));
    }

    @Override
    public void onCancel() {
        this.activity.runOnUiThread(new RecentDataRefreshTask(this));
    }
}
