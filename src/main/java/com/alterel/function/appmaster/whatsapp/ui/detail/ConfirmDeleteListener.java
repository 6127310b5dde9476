/*
 * Dialog button listener that passes the file list it was built with to the activity's deleteItems
 * when clicked.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Listener for confirming delete operation
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final WhatsAppMediaDetailActivity activity;
    final ArrayList files;

    ConfirmDeleteListener(WhatsAppMediaDetailActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button wired to this listener starts the
        // delete.
        activity.deleteItems(files);
    }
}
