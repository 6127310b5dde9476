package com.alterel.function.power.acc.support;

import android.content.DialogInterface;

/**
 * Reports a positive-button click to the DialogListener as dismiss code 2. When the listener is
 * null, the click does nothing here.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogUtil.DialogListener listener;
    PositiveClickListener(DialogUtil.DialogListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            this.listener.onDismiss(2);
        }
    }
}
