/*
 * Disconnect callback that VpnManager.onVpnDisconnected hands to the core manager; connect events
 * do nothing, while disconnect and error events go straight to the reporter's base handling.
 */
package com.alterel.vpn.background;

import com.alterel.vpn.report.DisconnectReporter;

class ConnectCallback extends DisconnectReporter.DisconnectCallback {

    final VpnManager vpnManager;

    ConnectCallback(VpnManager vpnManager) {
        this.vpnManager = vpnManager;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
    }
}
