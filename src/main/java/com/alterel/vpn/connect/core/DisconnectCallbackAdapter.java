/*
 * Carries the outcome of the request made by VpnManager.disconnect to the caller's
 * connection-state callback, turning success into onDisconnected and failure into onError. As with
 * connect, the caller is reached only while the weakly held Context is still alive; once it is
 * collected, the outcome is only logged.
 */
package com.alterel.vpn.connect.core;

import android.content.Context;
import android.util.Log;

import com.alterel.vpn.connect.ConnectCallback;
import com.alterel.vpn.connect.model.ConnectionResult;

import java.lang.ref.WeakReference;

class DisconnectCallbackAdapter extends VpnManager.BaseCallback<ConnectionResult> {
    final VpnManager manager;
    final WeakReference contextRef;
    final ConnectCallback.ConnectionStateCallback callback;

    DisconnectCallbackAdapter(VpnManager manager, WeakReference contextRef, ConnectCallback.ConnectionStateCallback callback) {
        this.manager = manager;
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public void onResult(ConnectionResult value) {
        Log.d("vpn-manager","disconnect success");
        Context context = (Context)contextRef.get();
        if(context != null){
            callback.onDisconnected();
        } else {
            Log.d("vpn-manager","disconnect success but callback is null");
        }
    }

    @Override
    public void onError(Exception e) {
        // Shared BaseCallback logging runs before the Context check, so a failure is logged
        // whether or not the caller is told.
        super.onError(e);

        Log.d("vpn-manager","disconnect fail");
        if((Context)this.contextRef.get() != null) {
            this.callback.onError(e);
        }else{
            Log.d("vpn-manager","disconnect fail but callback is null");
        }
    }
}
