/*
 * Confirm-button handler for a choice dialog. It reports the adapter's checked item to
 * FeedBackData's item listener only when both a listener and a checked item exist, so pressing
 * confirm with nothing chosen has no effect.
 */
package com.alterel.function.setting.feedback;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final FeedBackData data;
    final FeedBackDialogAdapter adapter;

    DialogConfirmListener(FeedBackData data, FeedBackDialogAdapter adapter) {
        this.data = data;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (data.itemListener != null && adapter.getCheckedItem() != null) {
            data.itemListener.onItemSelected(adapter.getCheckedItem());
        }
    }

}
