/*
 * Converts the SDK's VPNState into the integer codes that VpnManager's state tests compare
 * against, and holds the last converted value.
 */
package com.alterel.vpn.connect.model;

import com.anchorfree.hydrasdk.vpnservice.VPNState;

public class VpnStateTracker {
    /**
     * Stays 0 until setState runs, a value that matches no mapped code.
     */
    private int state;
    public VpnStateTracker() {
    }

    public void setState(VPNState vpnState) {
        this.state = mapState(vpnState);
    }

    public int getState() {
        return this.state;
    }

    // 1 idle, 2 connecting, 3 connected, 4 error, 5 disconnecting
    public static int mapState(VPNState state) {
        // The three connecting steps all map to 2, and PAUSED shares the default branch with any
        // unlisted value, returning 1.
        switch (state) {
            case IDLE:
                return 1;
            case CONNECTED:
                return 3;
            case CONNECTING_VPN:
                return 2;
            case CONNECTING_CREDENTIALS:
                return 2;
            case CONNECTING_PERMISSIONS:
                return 2;
            case DISCONNECTING:
                return 5;
            case ERROR:
                return 4;
            case PAUSED:
            default:
                return 1;
        }
    }
}
