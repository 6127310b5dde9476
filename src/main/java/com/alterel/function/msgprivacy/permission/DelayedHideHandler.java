/*
 * Acts only on message code 1; any other code reaches only the base Handler.handleMessage, which
 * does nothing. The caller supplies the looper, so playSwitchAnimation runs on that looper's
 * thread.
 */
package com.alterel.function.msgprivacy.permission;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler for AccOverlayTipsPopup. Message 1 calls playSwitchAnimation to play the switch animation again.
 */
class DelayedHideHandler extends Handler
{
    final AccOverlayTipsPopup receiver;

    DelayedHideHandler(AccOverlayTipsPopup receiver, Looper looper)
    {
        super(looper);
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1)
        {
            receiver.playSwitchAnimation();
        }
    }
}
