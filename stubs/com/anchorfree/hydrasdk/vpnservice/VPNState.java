// Stand-in for the VPN SDK's (not served) tunnel states.
package com.anchorfree.hydrasdk.vpnservice;

public enum VPNState {
    IDLE, CONNECTING_CREDENTIALS, CONNECTING_PERMISSIONS, CONNECTING_VPN, CONNECTED, PAUSED, DISCONNECTING, ERROR
}
