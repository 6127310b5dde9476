/*
 * Sends a fetched ConnectionStatus into client.handleConnectionStatus, which sets the manager's
 * region from the first host. Errors get only the BaseCallback default handling.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;

class ConnectionStatusRefreshCallback extends VpnManager.BaseCallback<ConnectionStatus> {
    final VpnClientImpl client;

    ConnectionStatusRefreshCallback(VpnClientImpl client) {
        super();
        this.client = client;
    }

    @Override
    public void onResult(ConnectionStatus result) {
        client.handleConnectionStatus(result);
    }
}
