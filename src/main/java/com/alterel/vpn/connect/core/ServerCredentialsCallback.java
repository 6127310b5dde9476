/*
 * Receives the outcome of startSession. On success it records the server region, tells the caller
 * with a null result, then refreshes the user and the remaining traffic. On failure it tells the
 * caller and reports the error through VpnReporter.
 */
package com.alterel.vpn.connect.core;

import android.util.Log;

import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.alterel.vpn.connect.model.ConnectionResult;
import com.alterel.vpn.report.VpnReporter;

class ServerCredentialsCallback implements com.anchorfree.hydrasdk.a.b_2<ServerCredentials> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback<ConnectionResult> callback;

    ServerCredentialsCallback(VpnClientImpl client, VpnClientImpl.ResultCallback<ConnectionResult> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(ServerCredentials result) {
        Log.d("vpn-sdk", "connect success");
        // The region is recorded before the caller is notified, so code run from onResult can
        // already read it from VpnManager.
        client.handleCredentials(result);
        if (callback != null) {
            callback.onResult(null);
        }
        // Both follow-up requests use their own callbacks and run whether or not the caller's
        // callback exists. refreshTraffic can in turn start connectToPreferred.
        client.fetchUser(null);
        client.refreshTraffic();
    }

    @Override
    public void a(HydraException error) {
        Log.d("vpn-sdk", "connect fail");
        if (callback != null) {
            callback.onError(error);
        }
        VpnReporter.reportConnectFailure(error);
    }
}
