/*
 * Resumes a server-list request that needed login first. On success it calls
 * fetchServerListFromSdk with the original callback. On failure it runs the base handling and then
 * forwards the error to that callback.
 */
package com.alterel.vpn.connect.core;

import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.connect.model.ConnectionSummary;

import java.util.List;

class LoginThenFetchCallback extends VpnManager.BaseCallback<ConnectionSummary> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback;

    LoginThenFetchCallback(VpnClientImpl client, VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback) {
        super();
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(ConnectionSummary result) {
        // This goes through fetchServerListFromSdk, not fetchServerList, so the initialization and
        // ready checks are not repeated.
        client.fetchServerListFromSdk(callback);
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
        if (callback != null) {
            callback.onError(error);
        }
    }
}
