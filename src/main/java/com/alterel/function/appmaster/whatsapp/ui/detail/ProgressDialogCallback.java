/*
 * Connects the delete progress dialog's buttons to the scanner. Both confirm and cancel call
 * stopScanning on the shared WhatsappScanner instance.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.scan.WhatsappScanner;
import com.alterel.function.appmaster.whatsapp.ui.DeleteProgressDialog;

/**
 * Callback for progress dialog user actions
 */
class ProgressDialogCallback implements DeleteProgressDialog.DeleteProgressListener {
    final ShowProgressDialogTask owner;

    ProgressDialogCallback(ShowProgressDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Confirm and cancel have the same effect here, and neither handler touches the activity
        // directly.
        WhatsappScanner.getInstance().stopScanning();
    }

    @Override
    public void onCancel() {
        WhatsappScanner.getInstance().stopScanning();
    }
}
