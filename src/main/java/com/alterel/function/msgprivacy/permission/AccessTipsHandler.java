/*
 * Main-looper handler that turns message 1 into a call to the dialog's startTranslationAnimation.
 * The dialog and HandleAnimationEndListener post that message to start the hand animation and to
 * repeat it.
 */
package com.alterel.function.msgprivacy.permission;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AccessTipsHandler extends Handler
{
    final AccessOverlayTipsDialog dialog;

    AccessTipsHandler(AccessOverlayTipsDialog dialog, Looper looper)
    {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1)
        {
            dialog.startTranslationAnimation();
        }
    }
}
