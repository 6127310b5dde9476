/*
 * Forwards a cancel of the dialog, such as from back or an outside touch, to the caller's
 * onCancel. A null listener makes it do nothing.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmDialog owner;
    final ConfirmDialog.ConfirmActionListener listener;

    ConfirmCancelListener(ConfirmDialog owner, ConfirmDialog.ConfirmActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
