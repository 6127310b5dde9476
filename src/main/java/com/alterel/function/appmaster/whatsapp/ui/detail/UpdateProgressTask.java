/*
 * Shows delete progress in the dialog as a percentage and a done-of-total text, built from the
 * activity's done counter and the listener's total.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.cmcm.lite.R;

/**
 * Task to update the delete progress on UI thread
 */
class UpdateProgressTask implements Runnable {
    final DeleteProgressListener owner;

    UpdateProgressTask(DeleteProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Float math avoids integer truncation. For example, 3 of 8 gives 37.5, which the cast
        // turns into 37. A zero total yields infinity or NaN, which the cast turns into
        // Integer.MAX_VALUE or 0.
        int progress = (int) (1.0f * owner.activity.reservedCount / owner.totalCount * 100);
        // Nothing is updated until the dialog has been created.
        if (owner.activity.selectionHelper != null) {
            owner.activity.selectionHelper.updateProgress(progress,
                owner.activity.getString(R.string.whatsapp_delete_dialog_progress_text, owner.activity.reservedCount, owner.totalCount));
        }
    }
}
