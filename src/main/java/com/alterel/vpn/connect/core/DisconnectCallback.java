package com.alterel.vpn.connect.core;

import android.util.Log;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.alterel.vpn.connect.model.ConnectionResult;

/**
 * Handles an SDK call that reports only success or a HydraException. Success logs under tag
 * vpn-sdk and delivers null; failure logs and forwards the error.
 */
class DisconnectCallback implements com.anchorfree.hydrasdk.a.d {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback<ConnectionResult> callback;

    DisconnectCallback(VpnClientImpl client, VpnClientImpl.ResultCallback<ConnectionResult> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a() {
        Log.d("vpn-sdk", "disconnect success");
        if (callback != null) {
            // The result is always null, never a ConnectionResult, so receivers must not
            // dereference it.
            callback.onResult(null);
        }
    }

    @Override
    public void a(HydraException error) {
        Log.d("vpn-sdk", "disconnect fail");
        if (callback != null) {
            callback.onError(error);
        }
    }
}
