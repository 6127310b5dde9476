// Stand-in for the VPN SDK's (not served, obfuscated) VPN state listener.
package com.anchorfree.hydrasdk.a;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public interface k {
    void vpnStateChanged(VPNState state);

    void vpnError(HydraException error);
}
