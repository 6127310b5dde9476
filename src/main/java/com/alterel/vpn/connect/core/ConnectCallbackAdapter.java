/*
 * Carries the outcome of a connect request from the VPN client to the caller's connection-state
 * callback, turning success into onConnected and failure into onError. The caller is invoked only
 * while the Context in the weak reference has not been collected; otherwise the outcome is only
 * logged.
 */
package com.alterel.vpn.connect.core;

import android.content.Context;
import android.util.Log;

import com.alterel.vpn.connect.ConnectCallback;
import com.alterel.vpn.connect.model.ConnectionResult;

import java.lang.ref.WeakReference;

class ConnectCallbackAdapter extends VpnManager.BaseCallback<ConnectionResult> {
    final VpnManager manager;
    final WeakReference contextRef;
    final ConnectCallback.ConnectionStateCallback callback;

    ConnectCallbackAdapter(VpnManager manager, WeakReference contextRef, ConnectCallback.ConnectionStateCallback callback) {
        this.manager = manager;
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public void onResult(ConnectionResult value) {
        Log.d("vpn-manager","connect success");
        Context context = (Context)contextRef.get();
        if(context != null){
            callback.onConnected();
        } else {
            Log.d("vpn-manager","connect success but callback is null");
        }
    }

    @Override
    public void onError(Exception e) {
        // Logging in BaseCallback runs first, so the error is recorded even when the caller is
        // skipped.
        super.onError(e);
        Log.d("vpn-manager","connect fail");
        if((Context)this.contextRef.get() != null) {
            this.callback.onError(e);
        }else{
            Log.d("vpn-manager","connect fail but callback is null");
        }
    }
}
