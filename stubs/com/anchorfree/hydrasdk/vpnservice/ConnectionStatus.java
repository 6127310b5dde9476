// Stand-in for the VPN SDK's (not served) connection status: the open connections.
package com.anchorfree.hydrasdk.vpnservice;

import java.util.List;

public class ConnectionStatus {
    private final List<ConnectionInfo> connections;

    public ConnectionStatus(List<ConnectionInfo> connections) {
        this.connections = connections;
    }

    public List<ConnectionInfo> c() {
        return connections;
    }
}
