/*
 * Pushes the VPN client's state changes and errors into the manager's ConnectMonitor, whose state
 * VpnManager.getState reads back.
 */
package com.alterel.vpn.connect.core;

class StateListenerAdapter implements VpnClientImpl.VpnStatusListener {
    final VpnManager manager;
    StateListenerAdapter(VpnManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(int state) {
        this.manager.monitor.setConnectionState(state);
    }

    @Override
    public void onError(Exception exception) {
        this.manager.monitor.reportError(exception);
    }
}
