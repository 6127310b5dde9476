/*
 * Dialog button listener for cancelling. Its onClick is empty, so choosing it changes nothing in
 * the activity or its data.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import android.content.DialogInterface;

/**
 * Listener for cancel action
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final WhatsAppMediaDetailActivity activity;

    CancelClickListener(WhatsAppMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing on cancel
    }
}
