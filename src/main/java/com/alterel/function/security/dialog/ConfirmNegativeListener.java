/*
 * Reports a negative-button click to onNegative and then dismisses the dialog, so the callback
 * runs while the dialog is still showing. A null listener or interface is skipped.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final ConfirmDialog owner;
    final ConfirmDialog.ConfirmActionListener listener;

    ConfirmNegativeListener(ConfirmDialog owner, ConfirmDialog.ConfirmActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            listener.onNegative();
        }

        if (null != dialogInterface) {
            dialogInterface.dismiss();
        }
    }
}
