/*
 * Declares the connection operations that VpnManager-level code drives, implemented by
 * VpnClientImpl. Results come back asynchronously through VpnClientImpl.ResultCallback.
 */
package com.alterel.vpn.connect.core;

import android.app.Application;

import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.connect.model.ConnectionResult;
import com.alterel.vpn.connect.model.VpnStateTracker;

import java.util.List;

public interface VpnClient {

    /**
     * Returns whether setup succeeded. In VpnClientImpl the other operations call it first and
     * return silently when it returns false.
     */
    boolean init(Application application);

    void connect(ConnectionDetails server, VpnClientImpl.ResultCallback<ConnectionResult> callback);

    void stop();

    void release();

    void fetchCurrentServer(VpnClientImpl.ResultCallback<ConnectionResult> callback);

    void fetchServerList(VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback);

    void fetchVpnState(VpnClientImpl.ResultCallback<VpnStateTracker> callback);

    void setStateListener(VpnClientImpl.VpnStatusListener listener);

    void setTrafficListener(VpnClientImpl.TrafficListener listener);

    public void reset();
}
