/*
 * Converts the SDK's RemainingTraffic into a ConnectOptions for the callback. Errors are forwarded
 * unchanged.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.alterel.vpn.connect.model.ConnectOptions;

class TrafficCallback implements com.anchorfree.hydrasdk.a.b_2<RemainingTraffic> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback callback;

    TrafficCallback(VpnClientImpl client, VpnClientImpl.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(RemainingTraffic result) {
        ConnectOptions options = new ConnectOptions();
        // enabled mirrors isUnlimited(). An unlimited plan gives enabled = true; a capped one
        // gives false, which TrafficCheckCallback acts on.
        options.enabled = result.isUnlimited();
        if (callback != null) {
            callback.onResult(options);
        }
    }

    @Override
    public void a(HydraException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
