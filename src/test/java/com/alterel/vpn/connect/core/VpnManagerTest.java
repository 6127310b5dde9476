package com.alterel.vpn.connect.core;

import static org.junit.Assert.assertEquals;

import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.exceptions.VPNException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnManagerTest {

    @Test
    public void errorsAreToldByTypeAndCode() {
        assertEquals("Check internet connection", VpnManager.describeError(new NetworkRelatedException("x")));
        assertEquals("User canceled to grant vpn permissions", VpnManager.describeError(new VPNException(-7, "x")));
        assertEquals("Client traffic exceeded", VpnManager.describeError(new VPNException(191, "x")));
        assertEquals("Error in VPN Service", VpnManager.describeError(new VPNException(1, "x")));
        assertEquals("User unauthorized", VpnManager.describeError(new ApiHydraException("NOT_AUTHORIZED")));
        assertEquals("Server unavailable", VpnManager.describeError(new ApiHydraException("TRAFFIC_EXCEED")));
        assertEquals("SESSION_EXPIRED", VpnManager.describeError(new ApiHydraException("SESSION_EXPIRED")));
        assertEquals("Other error. Check RequestException constants", VpnManager.describeError(new ApiHydraException("")));
        assertEquals("", VpnManager.describeError(new IllegalStateException("x")));
    }
}
