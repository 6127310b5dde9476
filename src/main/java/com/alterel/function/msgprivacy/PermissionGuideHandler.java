/*
 * Runs on the looper it is given and forwards message 1 to the guide's startSlideIn; it ignores
 * other message codes.
 */
package com.alterel.function.msgprivacy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PermissionGuideHandler extends Handler {
    /**
     * The guide whose slide cycle this handler triggers.
     */
    final MsgPrivacyPermissionGuide owner;

    PermissionGuideHandler(MsgPrivacyPermissionGuide guide, Looper looper) {
        super(looper);
        owner = guide;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Message 1 starts the slide animation of the switch hint
        if (message.what == 1) {
            owner.startSlideIn();
        }
    }
}
