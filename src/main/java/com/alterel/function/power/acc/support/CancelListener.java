/*
 * Reports the cancelling of a DialogUtil dialog to its DialogListener as dismiss code 3, next to
 * codes 1 and 2 for the two buttons.
 */
package com.alterel.function.power.acc.support;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final DialogUtil.DialogListener listener;
    CancelListener(DialogUtil.DialogListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onDismiss(3);
        }
    }
}
