/*
 * Negative-button handler for the delete confirmation dialog; its click runs no code, so no files
 * are deleted.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final WhatsAppMediaRecentActivity activity;
    DeleteCancelListener(WhatsAppMediaRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
