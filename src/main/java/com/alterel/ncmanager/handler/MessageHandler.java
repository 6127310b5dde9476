/*
 * A Handler that passes each delivered Message to a MessageCallback held only through a
 * WeakReference, so a pending message does not keep the callback alive. The one-argument
 * constructor binds to the main looper. Once the callback has been collected, dispatchMessage
 * drops every further message.
 */
package com.alterel.ncmanager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    /**
     * Weak, so the callback can be collected while messages are still queued; get() returns null
     * after that.
     */
    private WeakReference<MessageCallback> callbackRef;

    public MessageHandler(MessageCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public MessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (null != callbackRef) {
            MessageCallback messageCallback = callbackRef.get();
            if (null != messageCallback) {
                messageCallback.onMessage(msg);
            }
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Checking here, not only in handleMessage, also skips Runnables posted to this handler
        // once the callback is gone.
        if (null != callbackRef && null != callbackRef.get()) {
            super.dispatchMessage(msg);
        }
    }

}
