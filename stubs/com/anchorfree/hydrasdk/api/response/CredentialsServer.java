// Stand-in for the VPN SDK's (not served) server of a session's credentials.
package com.anchorfree.hydrasdk.api.response;

public class CredentialsServer {
    private final String address;

    public CredentialsServer(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
