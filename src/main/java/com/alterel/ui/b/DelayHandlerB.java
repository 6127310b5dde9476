/*
 * On the main looper, runs the B dialog's animateBack for message 1, which is posted 1 s after
 * creation and 2 s after each slide; it ignores other messages.
 */
package com.alterel.ui.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DelayHandlerB extends Handler {
    private final NotificationCleanDialogB dialog;

    DelayHandlerB(NotificationCleanDialogB dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1)
            dialog.animateBack();
    }
}
