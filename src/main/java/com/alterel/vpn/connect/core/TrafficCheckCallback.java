/*
 * Consumes the ConnectOptions from refreshTraffic. When enabled is false, that is when traffic is
 * not unlimited, it asks the client to run connectToPreferred; a null result is ignored.
 */
package com.alterel.vpn.connect.core;

import android.util.Log;

import com.alterel.vpn.connect.model.ConnectOptions;

class TrafficCheckCallback extends VpnManager.BaseCallback<ConnectOptions> {
    final VpnClientImpl client;

    TrafficCheckCallback(VpnClientImpl client) {
        super();
        this.client = client;
    }

    @Override
    public void onResult(ConnectOptions options) {
        if (options == null) {
            return;
        }
        if (!options.enabled) {
            // This runs before the log line, so the log comes after connectToPreferred has
            // returned, not after its asynchronous work ends.
            client.connectToPreferred();
        }
        Log.d("vpn-connect", "" + options.enabled);
    }

    @Override
    public void onError(java.lang.Exception error) {
        super.onError(error);
    }
}
