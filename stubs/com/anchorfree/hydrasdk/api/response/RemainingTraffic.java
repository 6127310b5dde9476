// Stand-in for the VPN SDK's (not served) traffic allowance of the user.
package com.anchorfree.hydrasdk.api.response;

public class RemainingTraffic {
    private final boolean unlimited;

    public RemainingTraffic(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public boolean isUnlimited() {
        return unlimited;
    }
}
