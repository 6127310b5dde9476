/*
 * Resumes a connect that had to log in first. On login success it calls startSession with the
 * server and callback captured at construction. On failure it runs the base error handling and
 * then passes the error on to the caller's callback.
 */
package com.alterel.vpn.connect.core;

import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.connect.model.ConnectionResult;
import com.alterel.vpn.connect.model.ConnectionSummary;

class ConnectAfterLoginCallback extends VpnManager.BaseCallback<ConnectionSummary> {
    final VpnClientImpl client;
    final ConnectionDetails server;
    final VpnClientImpl.ResultCallback<ConnectionResult> callback;

    ConnectAfterLoginCallback(VpnClientImpl client, ConnectionDetails server, VpnClientImpl.ResultCallback<ConnectionResult> callback) {
        super();
        this.client = client;
        this.server = server;
        this.callback = callback;
    }

    @Override
    public void onResult(ConnectionSummary result) {
        // The ConnectionSummary is not read; only the fact that login succeeded matters here.
        client.startSession(server, callback);
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(error);
        }
    }
}
