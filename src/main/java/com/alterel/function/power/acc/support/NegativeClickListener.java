package com.alterel.function.power.acc.support;

import android.content.DialogInterface;

/**
 * Reports a negative-button click to the DialogListener as dismiss code 1. When the listener is
 * null, the click does nothing here.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogUtil.DialogListener listener;
    NegativeClickListener(DialogUtil.DialogListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            this.listener.onDismiss(1);
        }
    }
}
