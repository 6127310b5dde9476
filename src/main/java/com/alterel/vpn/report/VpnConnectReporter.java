/*
 * Reports connection starts and their outcomes. Static fields hold the click source and the start
 * timestamp between calls. setSource sends a start report for non-premium users, ConnectCallback
 * stamps the start time, and a registered instance sends a success report on each connected state
 * and a failure report on each error. Every report resets both fields, so each source and
 * timestamp feeds one report.
 */
package com.alterel.vpn.report;

import com.alterel.vpn.NetworkUtils;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.ConnectCallback.ConnectionStateCallback;
import com.alterel.vpn.connect.core.VpnManager;
import com.alterel.vpn.connect.monitor.ConnectMonitor;

public class VpnConnectReporter implements ConnectMonitor.MonitorListener {
    public static byte connectSource = 3;
    private static long connectStartTime = 0;
    public boolean enabled = true;

    public static void register() {
        VpnManager.getInstance().addStateObserver(new VpnConnectReporter());
    }

    /**
     * For non-premium users the start report uses the new source at once and resets it to 3, so
     * later outcome reports carry 3 unless setSource runs again. For premium users the source
     * waits for the next outcome report.
     */
    public static void setSource(byte newSource) {
        connectSource = newSource;
        if (!PrefsFacade.isPremium()) {
            reportStart();
        }
    }

    public static class ConnectCallback implements ConnectionStateCallback {
        public ConnectCallback() {
            setConnectStart(System.currentTimeMillis());
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onError(Exception e) {

        }
    }

    @Override
    public void onStateChanged(int newState) {

        boolean oldIsConnected = VpnManager.getInstance().isConnectedState(newState);
        if (oldIsConnected) {
            reportConnect(ConnectionStartReport.Action.SUCCESS);
        }
    }

    @Override
    public void onTraffic(long totalRx, long totalTx, long rxSpeed, long txSpeed, long startTime, long connectionTime) {

    }

    @Override
    public void onError(Exception err) {
        reportConnect(ConnectionStartReport.Action.FAILURE);
    }

    private static void reportStart() {
        if (!PrefsFacade.isPremium()) {
            PrefsFacade.isLoggedIn();
        }

        new ConnectionStartReport()
                .setAction(ConnectionStartReport.Action.START)
                .setClick(connectSource)
                .send();

        resetReport();
    }

    private static void reportConnect(byte flag) {
        if (!PrefsFacade.isPremium()) {
            PrefsFacade.isLoggedIn();
        }
        NetworkUtils.getNetworkCategory(VpnFacade.getApplication());

        // If the start was never stamped, or a report already reset it, connectStartTime is 0 and
        // connect_time is the current epoch milliseconds; otherwise, e.g. a start of 1000 and a
        // current time of 3300 give 2300 ms.
        new ConnectionStartReport()
                .setAction(flag)
                .setClick(connectSource)
                .setConnectTime(System.currentTimeMillis() - connectStartTime)
                .send();

        resetReport();
    }

    private static void resetReport() {
        connectSource = 3;
        connectStartTime = 0;
    }

    public static void setConnectStart(long time) {
        connectStartTime = time;
    }
}
