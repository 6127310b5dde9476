/*
 * Maps the SDK's User result to a new, empty ConnectionSummary for the callback. The User itself
 * is not passed on, so callers learn only that login succeeded. Errors are forwarded as they are.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.alterel.vpn.connect.model.ConnectionSummary;

class LoginCallback implements com.anchorfree.hydrasdk.a.b_2<User> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback callback;

    LoginCallback(VpnClientImpl client, VpnClientImpl.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(User result) {
        if (callback != null) {
            // The summary is built only when a callback exists to receive it.
            ConnectionSummary summary = new ConnectionSummary();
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
