/*
 * Sends a connection-end event when the VPN leaves a state that it counted as connected. An
 * instance registered through register follows state changes and remembers the last connected
 * state. The static reportDisconnect reads duration and downloaded bytes from VpnManager and then
 * resets the static source.
 */
package com.alterel.vpn.report;

import android.util.Log;

import com.alterel.vpn.NetworkUtils;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.ConnectCallback.ConnectionStateCallback;
import com.alterel.vpn.connect.core.VpnManager;
import com.alterel.vpn.connect.monitor.ConnectMonitor;

public class DisconnectReporter implements ConnectMonitor.MonitorListener {
    public static byte disconnectSource = 4;
    public boolean reported = false;
    public int lastState = 1;

    public static void register() {
        VpnManager.getInstance().addStateObserver(new DisconnectReporter());
    }

    /**
     * Only the constructor acts: creating this callback stamps the connect start time that
     * VpnConnectReporter later subtracts in its success or failure report.
     */
    public static class DisconnectCallback implements ConnectionStateCallback {
        public DisconnectCallback() {
            VpnConnectReporter.setConnectStart(System.currentTimeMillis());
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

    	// Any change that follows a remembered connected state counts as a disconnect, even when
    	// the new state is also connected; lastState then becomes the new connected state, or 1.
    	boolean oldIsConnected = VpnManager.getInstance().isConnectedState(lastState);
        if (oldIsConnected) {
            Log.d("vpn-report", "disconnect report");
            reportDisconnect();
        }
    	
		if (VpnManager.getInstance().isConnectedState(newState)) {
			lastState = newState;
		} else {
			lastState = 1;
		}
    }

    @Override
    public void onTraffic(long totalRx, long totalTx, long rxSpeed, long txSpeed, long startTime, long connectionTime) {

    }

    @Override
    public void onError(Exception err) {

    }


    private static void reportDisconnect() {

        // A source still at its default of 4 becomes 3 when NetworkUtils reports type -1, and
        // resetSource restores 4 after sending.
        if (4 == disconnectSource) {
            if (NetworkUtils.getNetworkType(VpnFacade.getApplication()) == -1) {
                disconnectSource = 3;
            }
        }

        int networkType = NetworkUtils.getNetworkCategory(VpnFacade.getApplication());
        if (1 == networkType) {

        }

        // Integer division turns milliseconds into seconds and bytes into KB; e.g. 90500 ms gives
        // 90 and 5000 bytes gives 4.
        new ConnectionEndReport()
                .setDuration(VpnManager.getInstance().getConnectDuration()/1000)
                .setUsedData(VpnManager.getInstance().getDownloadBytes()/1024)
                .send();

        resetSource();
    }

    public static void setSource(byte source) {
        disconnectSource = source;
    }

    private static void resetSource() {
        disconnectSource = 4;
    }
}
