/*
 * Main-looper handler for NotificationAccessTipWindow. Message 1 starts one slide animation
 * through showTip, and any other message code is ignored.
 */
package com.alterel.function.msgprivacy.permission;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TipHandler extends Handler {

    final NotificationAccessTipWindow owner;

    TipHandler(NotificationAccessTipWindow owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            owner.showTip();
        }
    }
}
