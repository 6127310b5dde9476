/*
 * On the main looper, runs animateBack for message 1, which the dialog posts 1 s after creation
 * and 2 s after each slide; it ignores other messages.
 */
package com.alterel.ui.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DelayHandler extends Handler {
    private final NotificationCleanDialog dialog;

    DelayHandler(NotificationCleanDialog dialog, Looper looper) {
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
