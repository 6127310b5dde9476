/*
 * Click handler for the progress dialog's negative button. It forwards the press to the listener's
 * onConfirm when a listener was given. The stored dialog is not used here.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.DialogInterface;

/**
 * 取消按钮点击事件监听器
 */
class DialogButtonListener implements DialogInterface.OnClickListener {

    final DeleteProgressDialog dialog;
    final DeleteProgressDialog.DeleteProgressListener listener;

    DialogButtonListener(DeleteProgressDialog dialog,
                         DeleteProgressDialog.DeleteProgressListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
