/*
 * Adapts the SDK's two-method result interface for ConnectionStatus to a
 * VpnClientImpl.ResultCallback. The status or HydraException is forwarded unchanged, and a null
 * callback turns both methods into no-ops.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;

class ConnectionStatusCallback implements com.anchorfree.hydrasdk.a.b_2<ConnectionStatus> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback callback;

    ConnectionStatusCallback(VpnClientImpl client, VpnClientImpl.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(ConnectionStatus result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void a(HydraException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
