/*
 * Receives each Message that MessageHandler dispatches to it.
 */
package com.alterel.ncmanager.handler;

import android.os.Message;

public interface MessageCallback {
    public void onMessage(Message msgObj);
}
