/*
 * Adapter callback for the inbox list. A selection change recomputes the activity's bottom
 * summary, and each clearing of files increments the inbox stats click counter.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

/**
 * Listener for inbox adapter callbacks
 */
class InboxAdapterListener implements MediaGroupListViewAdapter.GroupCallback {
    final WhatsAppMediaDetailActivity activity;

    InboxAdapterListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateBottomSummary();
    }

    @Override
    public void onFilesCleared() {
        activity.inboxStats.clickCount += 1;
    }
}
