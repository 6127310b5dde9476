/*
 * Declares the callback contracts for connection work: a base type that receives an Exception
 * through onError, and three sub-interfaces that add connected/disconnected events, an integer
 * progress value, or a ConnectionDetails list.
 */
package com.alterel.vpn.connect;

import com.alterel.vpn.connect.model.ConnectionDetails;

import java.util.List;

public interface ConnectCallback {
    public void onError(java.lang.Exception param1);

    public static interface ConnectionStateCallback extends ConnectCallback {
        public void onConnected();

        public void onDisconnected();
    }

    public static interface ProgressCallback extends ConnectCallback {
        public void onProgress(int param1);
    }

    public static interface ServerListCallback extends ConnectCallback {
        public void onServers(List<ConnectionDetails> param1);
    }
}
