/*
 * Receives the scanner's clean callbacks during a delete and posts each one to the activity's UI
 * thread as a Runnable. onStart opens the progress dialog, each onFinish raises the activity's
 * done counter and refreshes the progress, and onCancel refreshes the lists.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;

/**
 * Callback listener for delete operation progress
 */
class DeleteProgressListener implements WhatsappScanner.CleanCallback {
    final WhatsAppMediaDetailActivity activity;
    final boolean updateUi;
    final int totalCount;

    DeleteProgressListener(WhatsAppMediaDetailActivity activity, boolean updateUi, int totalCount) {
        this.activity = activity;
        this.updateUi = updateUi;
        this.totalCount = totalCount;
    }

    @Override
    public void onStart() {
        // When updateUi is false, start and finish produce no dialog or counter change, but
        // onCancel still refreshes the lists.
        if (!updateUi) return;
        // Reset before the dialog appears, so the progress fraction starts at zero.
        activity.reservedCount = 0;
        activity.runOnUiThread(new ShowProgressDialogTask(this));
    }

    @Override
    public void onFinish() {
        if (!updateUi) return;
        activity.reservedCount += 1;
        activity.runOnUiThread(new UpdateProgressTask(this));
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new RefreshListsTask(this));
    }
}
