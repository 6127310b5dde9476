/*
 * Handler that holds the web activity. Its no-argument constructor binds it to the constructing
 * thread's looper, and handleMessage matches no codes, so each message has no effect.
 */
package com.alterel.function.main;

import android.os.Handler;
import android.os.Message;

// Message handler for CommonWebActivity
class WebActivityHandler extends Handler {

    final CommonWebActivity activity;

    WebActivityHandler(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // No specific handling needed
        }
    }
}
