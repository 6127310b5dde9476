/*
 * Gives the same User-to-ConnectionSummary mapping as LoginCallback, but for fetchUser.
 * VpnClientImpl calls fetchUser with a null callback, in which case both methods do nothing beyond
 * building the summary.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.alterel.vpn.connect.model.ConnectionSummary;

class LoginResultCallback implements com.anchorfree.hydrasdk.a.b_2<User> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback callback;

    LoginResultCallback(VpnClientImpl client, VpnClientImpl.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(User user) {
        ConnectionSummary summary = new ConnectionSummary();
        if (callback != null) {
            callback.onResult(summary);
        }
    }

    @Override
    public void a(HydraException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
