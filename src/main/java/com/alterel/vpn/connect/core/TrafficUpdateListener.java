/*
 * Forwards each byte-count update from the SDK to the TrafficListener given to setTrafficListener,
 * keeping the received-then-sent order. The listener is called without a null check.
 */
package com.alterel.vpn.connect.core;

class TrafficUpdateListener implements com.anchorfree.hydrasdk.a.h {
    final VpnClientImpl client;
    final VpnClientImpl.TrafficListener listener;

    TrafficUpdateListener(VpnClientImpl client, VpnClientImpl.TrafficListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void a(long bytesIn, long bytesOut) {
        listener.onTrafficUpdate(bytesIn, bytesOut);
    }
}
