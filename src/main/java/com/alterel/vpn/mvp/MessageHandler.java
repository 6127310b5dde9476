/*
 * Handler that forwards messages to a MessageCallback held only through a weak reference, so a
 * pending message does not keep the callback alive. Once the callback is collected,
 * dispatchMessage drops every message, posted Runnables included, before normal dispatch runs.
 */
package com.alterel.vpn.mvp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler with {@link MessageCallback} abstraction
 */
public class MessageHandler extends Handler implements MessageCallback {

    private WeakReference<MessageCallback> callbackRef;

    public MessageHandler(MessageCallback consumer) {
        // Defaults to the main looper, so callbacks run on the UI thread.
        this(Looper.getMainLooper(), consumer);
    }

    public MessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callbackRef != null) {
            MessageCallback cb = callbackRef.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (callbackRef == null || callbackRef.get() == null) {
            return;
        }
        super.dispatchMessage(msg);
    }

}
