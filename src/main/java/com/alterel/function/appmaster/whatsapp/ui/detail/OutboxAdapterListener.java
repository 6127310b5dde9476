/*
 * Adapter callback for the outbox list. A selection change recomputes the activity's bottom
 * summary, and each clearing of files increments the outbox stats click counter.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

/**
 * Listener for outbox adapter callbacks
 */
class OutboxAdapterListener implements MediaGroupListViewAdapter.GroupCallback {
    final WhatsAppMediaDetailActivity activity;

    OutboxAdapterListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateBottomSummary();
    }

    @Override
    public void onFilesCleared() {
        activity.outboxStats.clickCount += 1;
    }
}
