package com.alterel.vpn.mvp;

import android.os.Message;

/**
 * Message callback
 *
 * @see android.os.Handler.Callback
 */
public interface MessageCallback {

    /**
     * Handle messages from {@link android.os.Handler}
     */
    void handleMessage(Message msg);

}
