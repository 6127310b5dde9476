/*
 * Serves as the single entry point for the VPN layer: it owns one VpnClient and one
 * ConnectMonitor, sends connect, disconnect, server-list and state requests to the client, and
 * wraps each caller's callback in an adapter that holds the Context weakly. init hands the
 * Application to the client, and start installs the listeners that feed client state and traffic
 * into the monitor, which the getters and observer methods then read. describeError turns failures
 * into readable messages for the log.
 */
package com.alterel.vpn.connect.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.connect.ConnectCallback;
import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.connect.model.VpnStateTracker;
import com.alterel.vpn.connect.monitor.ConnectMonitor;
import com.alterel.vpn.exception.NotPremiumVipException;
import com.alterel.vpn.report.DisconnectReporter;
import com.alterel.vpn.report.VpnConnectReporter;

import java.lang.ref.WeakReference;

public class VpnManager {
    /**
     * Shared with the listener adapters in this package, which write state, errors and traffic
     * into it directly.
     */
    ConnectMonitor monitor = new ConnectMonitor();
    private VpnClient service = new VpnClientImpl();

    /**
     * Base for the request adapters and resume's callback: the default onError prints the stack
     * trace and logs describeError's message, and the adapters call super before notifying their
     * caller.
     */
    public static abstract class BaseCallback<T> implements VpnClientImpl.ResultCallback<T> {
        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            VpnManager.logError(e);
        }
    }

    private static VpnManager instance;

    //single instance
    public static VpnManager getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner one stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (VpnManager.class) {
                if (instance == null) {
                    instance = new VpnManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application app) {
        // Any exception from the client's init is caught and dropped, so this method does not
        // throw for it and gives no sign of failure.
        try {
            service.init(app);
        } catch (Exception ignored) {
        }
    }

    public void start(Context context) {
        // Installs the two listeners that route client state and traffic into the monitor, then
        // registers the monitor's network receiver and the two reporters.
        addTrafficObserver(service);
        registerTrafficListener(service);
        startMonitor(context);
        initSdks();
        Log.d("vpn-connect","init monitor");
    }

    private void initSdks() {
        VpnConnectReporter.register();
        DisconnectReporter.register();
    }

    private void startMonitor(Context context) {
        monitor.registerNetworkReceiver(context);
    }

    public void addTrafficObserver(VpnClient client) {
        client.setStateListener(new StateListenerAdapter(this));
    }

    public void registerTrafficListener(VpnClient client) {
        client.setTrafficListener(new TrafficListenerAdapter(this));
    }

    public void connect(Context context, ConnectionDetails server, ConnectCallback.ConnectionStateCallback callback) {
        final WeakReference<Context> weakContext = new WeakReference<>(context);
        // The connect flag is stored as true before the premium check, so it stays true even when
        // the call ends with NotPremiumVipException and no request reaches the client.
        PrefsFacade.setConnectStatus(true);

        if (!PrefsFacade.isPremium()) {
            // A non-premium caller is told synchronously through onError, without the Context
            // check the adapters apply.
            callback.onError(new NotPremiumVipException("not premium vip"));
            return;
        }

        getService()
                .connect(server, new ConnectCallbackAdapter(this, weakContext, callback));
    }

    public void loadServers(Context context, ConnectCallback.ServerListCallback callback) {
        final WeakReference<Context> weakContext = new WeakReference<>(context);
        getService()
                .fetchServerList(new ServerListCallbackAdapter(this, weakContext, callback));

    }

    public void queryUserInfo(Context context, ConnectCallback.ProgressCallback listener) {
        final WeakReference<Context> weakContext = new WeakReference<>(context);

        getService().fetchVpnState(new UserInfoCallbackAdapter(this, weakContext, listener));
    }

    public void disconnect(Context context, ConnectCallback.ConnectionStateCallback callback) {
        final WeakReference<Context> weakContext = new WeakReference<>(context);
        PrefsFacade.setConnectStatus(false);

        getService()
                .fetchCurrentServer(new DisconnectCallbackAdapter(this, weakContext, callback));
    }

    public void release() {
        // The client is released only for premium users; for others this call does nothing.
        if (PrefsFacade.isPremium()) {
            getService().release();
        }
    }

    public void stop() {
        service.stop();
    }

    /**
     * Picks up the SDK's current state after a process start, so the monitor does not stay idle
     * while a session is still running.
     */
    public void resume() {
        // Only onResult is overridden, so a failed fetch is just logged by BaseCallback and the
        // monitor keeps its old state.
        getService().fetchVpnState(new BaseCallback<VpnStateTracker>() {
            @Override
            public void onResult(VpnStateTracker tracker) {
                monitor.setConnectionState(tracker.getState());
            }
        });
    }

    public void addStateObserver(ConnectMonitor.MonitorListener listener) {
        monitor.addListener(listener);
    }

    public void removeStateObserver(ConnectMonitor.MonitorListener listener) {
        monitor.removeListener(listener);
    }

    public void addNetworkObserver(ConnectMonitor.NetworkListener listener) {
        monitor.addNetworkListener(listener);
    }

    public void removeNetworkObserver(ConnectMonitor.NetworkListener listener) {
        monitor.removeNetworkListener(listener);
    }

    /**
     * Returns the monitor's download byte count.
     */
    public long getDownloadBytes() {
        return monitor.getDownloadBytes();
    }

    /**
     * Returns the monitor's connect duration in ms.
     */
    public long getConnectDuration() {
        return monitor.getConnectDuration();
    }

    public int getState() {
        return monitor.getConnectionState();
    }

    public boolean isConnected() {
        return isConnectedState(getState());
    }

    public void setRegion(String region) {
        monitor.setNetworkDetail(region);
    }

    private static void logError(Exception e) {
        if (e != null) {
            String logMessage = describeError(e);
            Log.d("vpn-connect", logMessage);
        }
    }

    /**
     * Maps an exception to a message by type: network errors first, then VPNException by code,
     * then ApiHydraException by content. For example, a VPNException with code 191 gives the
     * traffic message while any unlisted code falls to the generic VPN message; an
     * ApiHydraException with other non-empty content returns that content as is. Any other type,
     * including null, gives an empty string.
     */
    public static String describeError(Exception e) {
        if (e instanceof NetworkRelatedException) {
            return "Check internet connection";
        }
        if (e instanceof VPNException) {
            switch (((VPNException) e).getCode()) {
                case -7:
                    return "User canceled to grant vpn permissions";
                case -5:
                    return "User revoked vpn permissions";
                case 191:
                    return "Client traffic exceeded";
                case 181:
                    return "Connection with vpn service was lost";
                default:
                    return "Error in VPN Service";
            }
        }
        if (e instanceof ApiHydraException) {
            ApiHydraException ex = (ApiHydraException) e;
            switch (ex.getContent()) {
                case "NOT_AUTHORIZED":
                    return "User unauthorized";
                case "TRAFFIC_EXCEED":
                    return "Server unavailable";
                default:
                    String err = ex.getContent();
                    if (!TextUtils.isEmpty(err)) {
                        return err;
                    }
                    return "Other error. Check RequestException constants";
            }
        }
        return "";
    }

    public void reset() {
        getService().reset();
    }

    public VpnClient getService() {
        return service;
    }

    // state codes as produced by VpnStateTracker.mapState
    public boolean isConnectedState(int state) {
        return state == 3;
    }

    public boolean isErrorState(int state) {
        return state == 4;
    }

    public boolean isIdleState(int state) {
        return state == 1;
    }

    public boolean isConnectingState(int state) {
        return state == 2;
    }

    public boolean isDisconnectingState(int state) {
        return state == 5;
    }

    /**
     * True for codes 1, 2, 4 and 5, so every mapped code except 3 (connected) counts; 0, the
     * tracker's value before setState, does not.
     */
    public boolean isBusyState(int state) {
        return isIdleState(state) || isDisconnectingState(state) || isConnectingState(state) || isErrorState(state);
    }

    /**
     * Only -1 is treated as unknown; 0 and any other value count as known.
     */
    public boolean isKnownState(int state) {
        return state != -1;
    }

    /**
     * Same test as idle, so a PAUSED state, which mapState turns into 1, also reads as
     * disconnected.
     */
    public boolean isDisconnectedState(int state) {
        return isIdleState(state);
    }

}
