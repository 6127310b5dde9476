/*
 * Static entry points that assemble and send single events. parseSource maps page strings to small
 * codes. The user tier comes from PrefsFacade as 3 for premium, 2 for logged in and 1 otherwise.
 * Connection failures keep their last timestamp in preferences so that the next failure can report
 * the gap.
 */
package com.alterel.vpn.report;

import android.text.TextUtils;

import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.alterel.vpn.NetworkUtils;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.core.VpnManager;

public class VpnReporter {

    /**
     * The page code goes into the source field and the source argument goes into the action field.
     */
    public static void reportActive(String vpnPage, byte source) {
        byte defination = parseSource(vpnPage);
        new ActiveReport()
                .setSource(defination)
                .setAction(source)
                .send();
    }

    public static void reportNoop(String sc, byte vpnPage) {

    }

    public static void reportConnectFailure(HydraException err) {
        // The current time is the fallback when no time is stored, so the first failure reports an
        // interval of 0.
        long startTime = PrefsFacade.getLong("key_vpn_connect_fail_time", System.currentTimeMillis());
        int networType = NetworkUtils.getNetworkCategory(VpnFacade.getApplication());
        byte network = 1;
        // Categories 1 to 4 pass through unchanged, and any other value keeps the default of 1.
        switch (networType) {
            case 1:
                network = 1;
                break;
            case 2:
                network = 2;
                break;
            case 3:
                network = 3;
                break;
            case 4:
                network = 4;
                break;
        }

        // The detail depends on the exception type; e.g. an ApiHydraException with content abc and
        // message m yields "abc,message : m", while other types that are not VPNException add only
        // the message part.
        StringBuilder errorDetailb = new StringBuilder();
        if (err instanceof ApiHydraException){
            errorDetailb.append(((ApiHydraException) err).getContent());
        } else if (err instanceof VPNException) {
            errorDetailb.append("code : ");
            errorDetailb.append(((VPNException) err).getCode());
            errorDetailb.append(", transport errors : ");
            errorDetailb.append(((VPNException) err).getTransportErrors());
        }

        String errMsg = err.getMessage();
        if (errMsg != null) {
            errorDetailb.append(",message : ");
            errorDetailb.append(errMsg);
        }

        new ConnectionFailureReport()
                .setNetwork(network)
                .setNetworkDetail("")
                .setFailureInterval((System.currentTimeMillis() - startTime)/1000)
                .setErrorDetail(errorDetailb.toString())
                .setErrorMsg(VpnManager.getInstance().describeError(err))
                .send();

        // Storing the current time after sending makes the next failure's interval the number of
        // seconds since this one.
        PrefsFacade.putLong("key_vpn_connect_fail_time", System.currentTimeMillis());
    }


    public static void reportNotification(byte flag) {
        NotificationReport.send(flag);
    }

    public static void reportServerPage(byte flag) {
        boolean is_paid = PrefsFacade.isPremium();
        byte type = 1;
        if (is_paid) {
            type = 3;
        } else if (PrefsFacade.isLoggedIn()) {
            type = 2;
        }

        // The server falls back to "us" when the stored country is null or empty.
        new ServerPageReport()
                .setAction(flag)
                .setPageType(type)
                .setServer(TextUtils.isEmpty(PrefsFacade.getVpnCountry()) ? "us" : PrefsFacade.getVpnCountry())
                .send();

    }

    public static void reportVpnAction(String vpnPage, byte source) {
        // The connection status argument is filled with 127.
        reportVpnActionFull(vpnPage, source, (byte)127);
    }

    public static void reportVpnActionFull(String vpnPage, byte source, byte connectStatus) {
        parseSource(vpnPage);
        NetworkUtils.getNetworkCategory(VpnFacade.getApplication());

        boolean is_paid = PrefsFacade.isPremium();

        byte whe = 1;
        if (is_paid) {
            whe = 3;
        } else if (PrefsFacade.isLoggedIn()) {
            whe = 2;
        }

        new VpnActionReport()
                .setClick(source)
                .setUserType(whe)
                .send();
    }

    /**
     * Matching is exact and case-sensitive, and null or any unlisted string gives 0.
     */
    private static byte parseSource(String vpnPage) {
        byte defination = 0;
        if ("from_vpn_main".equals(vpnPage)) {
            defination = 1;
        } else if ("from_vpn_notification".equals(vpnPage)) {
            defination = 2;
        } else if ("from_vpn_main_vip".equals(vpnPage)) {
            defination = 3;
        } else if ("from_vpn_main_vip_back".equals(vpnPage)) {
            defination = 4;
        } else if ("from_vpn_main_head".equals(vpnPage)) {
            defination = 5;
        } else if ("from_vpn_security_main".equals(vpnPage)) {
            defination = 6;
        } else if ("from_vpn_wifi_safe".equals(vpnPage)) {
            defination = 7;
        } else if ("from_vpn_one_tap".equals(vpnPage)) {
            defination = 8;
        }
        return defination;
    }
}
