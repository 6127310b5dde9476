/*
 * Runs when the progress dialog is cancelled and forwards this to the listener's onCancel if one
 * exists. The held dialog reference goes unused.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.DialogInterface;

/**
 * 取消监听器
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DeleteProgressDialog dialog;
    final DeleteProgressDialog.DeleteProgressListener listener;

    DialogCancelListener(DeleteProgressDialog dialog,
                         DeleteProgressDialog.DeleteProgressListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
