/*
 * Answers fetchVpnState. It wraps the reported VPNState in a new VpnStateTracker through setState
 * and hands the tracker to the callback; errors are forwarded. A null callback makes both methods
 * no-ops.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.alterel.vpn.connect.model.VpnStateTracker;

class VpnStateQueryCallback implements com.anchorfree.hydrasdk.a.b_2<VPNState> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback callback;

    VpnStateQueryCallback(VpnClientImpl client, VpnClientImpl.ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(VPNState state) {
        VpnStateTracker tracker = new VpnStateTracker();
        tracker.setState(state);
        if (callback != null) {
            callback.onResult(tracker);
        }
    }

    @Override
    public void a(HydraException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
