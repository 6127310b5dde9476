/*
 * Feeds each traffic update from the VPN client, incoming then outgoing, into the manager's
 * ConnectMonitor.
 */
package com.alterel.vpn.connect.core;

class TrafficListenerAdapter implements VpnClientImpl.TrafficListener {
    final VpnManager manager;
    TrafficListenerAdapter(VpnManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTrafficUpdate(long in, long out) {
        this.manager.monitor.updateTraffic(in, out);
    }
}
