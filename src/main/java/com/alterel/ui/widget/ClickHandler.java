/*
 * Main-looper handler that delivers the ripple's delayed click: message 0 reopens touches for
 * every ripple through the shared static flag, then calls the listener with the host view.
 */
package com.alterel.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClickHandler extends Handler {
    final RippleEffect ripple;

    ClickHandler(RippleEffect rippleEffect, Looper looper) {
        super(looper);
        this.ripple = rippleEffect;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            RippleEffect.sClickEnabled = true;
            if (ripple.clickListener != null) {
                ripple.clickListener.onClick(ripple.hostView);
            }
        }
    }
}
