/*
 * Adapts an SDK call that reports only success or a HydraException to a ResultCallback. Success
 * delivers null, errors pass through, and a null callback makes both no-ops.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.exceptions.HydraException;

class VoidCallback implements com.anchorfree.hydrasdk.a.d {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback callback;

    VoidCallback(VpnClientImpl client, VpnClientImpl.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a() {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public void a(HydraException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
