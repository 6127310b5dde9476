package com.alterel.function.grants.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives the guide window's loop: 1 turns the switch on (animateBack), 2 replays the intro.
 */
class GuideHandler extends Handler {
    final PermissionGuidePopWindow window;

    GuideHandler(PermissionGuidePopWindow window, Looper looper) {
        super(looper);
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                window.animateBack();
                break;
            case 2:
                window.startIntroAnimation();
                break;
            default:
                break;
        }
    }
}
