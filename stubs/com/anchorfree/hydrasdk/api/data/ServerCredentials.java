// Stand-in for the VPN SDK's (not served) credentials of a started session.
package com.anchorfree.hydrasdk.api.data;

import com.anchorfree.hydrasdk.api.response.CredentialsServer;

import java.util.List;

public class ServerCredentials {
    private final List<CredentialsServer> servers;

    public ServerCredentials(List<CredentialsServer> servers) {
        this.servers = servers;
    }

    public List<CredentialsServer> getServers() {
        return servers;
    }
}
