/*
 * Adapts the SDK's VPN event interface to a VpnStatusListener. Each VPNState is mapped to an int
 * through VpnStateTracker.mapState, and errors are forwarded unchanged. The listener is called
 * without a null check.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.alterel.vpn.connect.model.VpnStateTracker;

class VpnEventListener implements com.anchorfree.hydrasdk.a.k {
    final VpnClientImpl client;
    final VpnClientImpl.VpnStatusListener listener;

    VpnEventListener(VpnClientImpl client, VpnClientImpl.VpnStatusListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        listener.onStateChanged(VpnStateTracker.mapState(state));
    }

    @Override
    public void vpnError(HydraException error) {
        listener.onError(error);
    }
}
