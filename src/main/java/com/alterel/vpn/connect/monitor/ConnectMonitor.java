/*
 * Tracks the VPN connection state and byte counters and passes changes to two listener lists:
 * MonitorListener gets state, traffic and errors, and NetworkListener gets the network type plus a
 * detail string. Callers push data in through setConnectionState, updateTraffic and reportError,
 * and each of these notifies every registered listener in registration order. Entering a state
 * that VpnManager counts as connected stamps connectTime, which later traffic and duration figures
 * are measured from. Network listeners are refreshed on each state change and, once
 * registerNetworkReceiver has run, on each connectivity or Wi-Fi broadcast.
 */
package com.alterel.vpn.connect.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.alterel.vpn.NetworkUtils;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.core.VpnManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于监听vpn连接状态的变化，以及速度等一些连接状态信息的变化。
 */
public class ConnectMonitor {

    public interface MonitorListener {
        void onStateChanged(int state);
        void onTraffic(long totalRx, long totalTx, long rxSpeed, long txSpeed, long startTime, long connectTime);
        void onError(Exception err);
    }

    public interface NetworkListener {
        void onNetworkChanged(int type, String detail);
    }

    public void reportError(Exception err) {
        notifyError(err);
    }

    /**
     * The state is stored before any listener runs, so getters called from callbacks see the new
     * value, and network listeners are told after state listeners. Only a connected state moves
     * connectTime, so leaving the connection keeps the old stamp.
     */
    public void setConnectionState(int state) {
        connectionState = state;
        if (VpnManager.getInstance().isConnectedState(connectionState)) {
            connectTime = System.currentTimeMillis();
        }
        notifyState(connectionState);
        notifyNetworkChange(VpnFacade.getApplication());
    }

    /**
     * Speeds are the difference from the totals of the previous call, so their unit is bytes per
     * call interval; e.g. totals of 1000 then 1500 give an rxSpeed of 500. Before the first call
     * both baselines are 0, so the first speed equals the whole total.
     */
    public void updateTraffic(long totalTx, long totalRx) {
        final long rxSpeed = totalRx - downloadBytes;
        downloadBytes = totalRx;

        final long txSpeed = totalTx - uploadBytes;
        uploadBytes = totalTx;

        final long connectDuration = System.currentTimeMillis() - connectTime;
        notifyTraffic(totalRx, totalTx, rxSpeed, txSpeed, connectTime, connectDuration);
    }

    private void notifyError(Exception err) {
        for (MonitorListener l: listeners) {
            l.onError(err);
        }
    }

    private void notifyState(int state) {
        for (MonitorListener l: listeners) {
            dispatchState(l, state);
        }
    }

    private void dispatchState(MonitorListener l, int state) {
        l.onStateChanged(state);
    }

    private void notifyTraffic(long totalRx, long totalTx, long rxSpeed, long txSpeed, long startTime, long connectTime) {
        for (MonitorListener l : listeners) {
            dispatchTraffic(l, totalRx, totalTx, rxSpeed, txSpeed, startTime, connectTime);
        }
    }

    private void dispatchTraffic(MonitorListener l, long totalRx, long totalTx, long rxSpeed, long txSpeed, long startTime, long connectTime) {
        l.onTraffic(totalRx, totalTx, rxSpeed, txSpeed, startTime, connectTime);
    }

    /**
     * A listener already in the list is ignored, so it never gets duplicate callbacks. A new one
     * is replayed the current state and a traffic snapshot with the download total, zero upload
     * and zero speeds.
     */
    public void addListener(MonitorListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
            dispatchState(l, connectionState);
            dispatchTraffic(l, getDownloadBytes(), 0, 0, 0, getConnectTime(), getConnectDuration());
        }
    }

    public void removeListener(MonitorListener l) {
        listeners.remove(l);
    }

    /**
     * The same duplicate rule applies, and a new network listener gets an immediate event built
     * from the current state and the application context.
     */
    public void addNetworkListener(NetworkListener l) {
        if (!networkListeners.contains(l)) {
            networkListeners.add(l);
            dispatchNetworkChange(l, connectionState, VpnFacade.getApplication());
        }
    }

    public void removeNetworkListener(NetworkListener l) {
        networkListeners.remove(l);
    }

    private void notifyNetworkChange(Context context) {
        for (NetworkListener l: networkListeners) {
            dispatchNetworkChange(l, connectionState, context);
        }
    }

    /**
     * When connected, the detail is whatever setNetworkDetail last stored (empty by default);
     * otherwise it is the network name that NetworkUtils reports.
     */
    private void dispatchNetworkChange(NetworkListener l, int state, Context context) {
        if (VpnManager.getInstance().isConnectedState(state)) {
            notifyNetworkConnected(l, context);
        } else {
            notifyNetworkDisconnected(l, context);
        }
    }

    private void notifyNetworkConnected(NetworkListener l, Context context) {
        l.onNetworkChanged(NetworkUtils.getNetworkType(context), networkDetail);
    }

    private void notifyNetworkDisconnected(NetworkListener l, Context context) {
        l.onNetworkChanged(NetworkUtils.getNetworkType(context), NetworkUtils.getNetworkName(context));
    }

    public void setNetworkDetail(String detail) {
        networkDetail = detail;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public long getConnectDuration() {
        return System.currentTimeMillis() - connectTime;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public long getConnectTime() {
        return connectTime;
    }

    private List<MonitorListener> listeners = new ArrayList<>();
    /**
     * This is the starting value before any setConnectionState call, and the same value
     * DisconnectReporter falls back to for lastState.
     */
    private int connectionState = 1;
    private String networkDetail = "";
    private List<NetworkListener> networkListeners = new ArrayList<>();

    private long connectTime;
    private long downloadBytes;
    private long uploadBytes;

    /**
     * The class is non-static, so each broadcast reaches this monitor's network listeners through
     * notifyNetworkChange.
     */
    public class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyNetworkChange(context);
        }
    }

    /**
     * Each call creates and registers a fresh receiver without keeping a reference to it, so
     * calling this twice doubles the network events.
     */
    public void registerNetworkReceiver(Context context) {
        NetWorkChangeReceiver networkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(networkChangeReceiver, intentFilter);
    }
}
