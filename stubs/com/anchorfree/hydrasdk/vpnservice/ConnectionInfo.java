// Stand-in for the VPN SDK's (not served) info on one tunnel connection: its hosts.
package com.anchorfree.hydrasdk.vpnservice;

import java.util.List;

public class ConnectionInfo {
    private final List<String> hosts;

    public ConnectionInfo(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<String> a() {
        return hosts;
    }
}
