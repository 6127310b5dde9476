/*
 * A handler that starts the mask view's ripple for every message it receives, whatever its what
 * code.
 */
package com.alterel.function.cpu.ui;

import android.os.Handler;
import android.os.Message;

class JunkCleanMaskHandler extends Handler {
    final JunkCleanMaskView view;

       JunkCleanMaskHandler(JunkCleanMaskView view) {
        this.view = view;
    }

    public void handleMessage(Message msg) {
        this.view.startRipple();
    }
}
