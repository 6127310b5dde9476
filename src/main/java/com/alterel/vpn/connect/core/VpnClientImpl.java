/*
 * Wraps the HydraSdk calls behind VpnClient. Most entry points first call init through
 * ensureInitialized and return without touching the callback if it fails. connect, fetchServerList
 * and connectToHost check isSdkReady(); when that is false, they log in first and resume through a
 * BaseCallback subclass. A successful connect triggers fetchUser and refreshTraffic, and a
 * capped-traffic result leads through connectToPreferred to reportPurchase. State is per instance:
 * the cached servers list, a sessionId fixed at construction, and the initialized flag.
 */
package com.alterel.vpn.connect.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;
import com.anchorfree.hydrasdk.vpnservice.ConnectionInfo;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.model.ConnectOptions;
import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.connect.model.ConnectionResult;
import com.alterel.vpn.connect.model.ConnectionSummary;
import com.alterel.vpn.connect.model.VpnStateTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VpnClientImpl implements VpnClient {

    /**
     * The callback every adapter in this package forwards to. Most adapters check it for null, but
     * fetchCurrentServer's not-ready branch calls it directly.
     */
    public interface ResultCallback<T> {
        void onResult(T result);

        void onError(Exception ex);
    }

    public interface TrafficListener {
        void onTrafficUpdate(long bytesReceived, long bytesSent);
    }

    public interface VpnStatusListener {
        void onStateChanged(int state);

        void onError(Exception ex);
    }


    /**
     * Package-private so CountryListCallback can set it. It is null until the first non-empty
     * country list arrives and then holds that list, default entry included.
     */
    List<ConnectionDetails> servers;
    private String sessionId = "";
    /**
     * Set only when setup completes without an exception. A failed init leaves it false, so the
     * next call tries again.
     */
    private boolean initialized = false;

    public VpnClientImpl() {
        // One random UUID per instance, reused in every SessionConfig this client builds.
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public boolean init(Application app) {
        // Repeat calls return true without running setup again, even with a different Application.
        if (initialized) return true;

        ClientInfo configParam = ClientInfo.newBuilder()
                .b("https://vpn-backend.example/")
                .a("YOUR_CARRIER_ID")
                .a();

        NotificationConfig notificationConfig = NotificationConfig.newBuilder()
                .disabled()
                .build();
        try {
            // Any exception here makes init return false, and callers then drop their request
            // without calling back.
            HydraSdk.a(app, configParam, notificationConfig);
            initialized = true;
        } catch (Exception e) {
            initialized = false;
        }
        return initialized;
    }

    private boolean isSdkReady() {
        return HydraSdk.a();
    }

    private void loginUser(final VpnClientImpl.ResultCallback<ConnectionSummary> callback) {
        // LoginCallback answers with an empty ConnectionSummary, so resuming callbacks must not
        // rely on user data.
        HydraSdk.a(com.anchorfree.hydrasdk.api.h.a(), new LoginCallback(this, callback));
    }

    private boolean ensureInitialized() {
        // Always uses the Application from VpnFacade, not one supplied by the caller.
        return this.init(VpnFacade.getApplication());
    }

    @Override
    public void connect(ConnectionDetails server, final VpnClientImpl.ResultCallback<ConnectionResult> callback) {
        // A failed init ends the call here: the callback gets neither onResult nor onError.
        if (!ensureInitialized()) return;

        if (isSdkReady()) {
            startSession(server, callback);
        } else {
            // ConnectAfterLoginCallback calls startSession on login success and forwards a login
            // error to callback.
            loginUser(new ConnectAfterLoginCallback(this, server, callback));
        }
    }

    /**
     * server must be non-null because its name is read. The result goes to
     * ServerCredentialsCallback, which also starts the user and traffic refreshes.
     */
    void startSession(final ConnectionDetails server, final VpnClientImpl.ResultCallback<ConnectionResult> callback) {
        ArrayList<String> bypassedApps = new ArrayList<>();
        // bypassedApps holds one fixed package name and is passed to the session config with the
        // others.
        bypassedApps.add("com.cmcm.freevpn");

        SessionConfig sessionCfg = new SessionConfig.a_2()
                .c("a_other")
                .d(server.getName())
                .a(bypassedApps)
                .a(sessionId)
                .b();

        HydraSdk.a(sessionCfg, new ServerCredentialsCallback(this, callback));
    }

    void handleCredentials(ServerCredentials result) {
        List<CredentialsServer> servers = result.getServers();
        // With no credential server listed, the region comes from a status query instead:
        // handleConnectionStatus takes the first host of the first ConnectionInfo.
        if (servers == null || servers.isEmpty()) {
            requestConnectionStatus();
        } else {
            CredentialsServer server = servers.get(0);
            VpnManager.getInstance().setRegion(server.getAddress());
        }
    }

    void handleConnectionStatus(ConnectionStatus status) {
        if (status == null) {
            return;
        }
        // status.c() and info.a() must return non-null lists, because isEmpty is called on them
        // directly. An empty list at either level leaves the region unchanged.
        List<ConnectionInfo> infos = status.c();
        if (!infos.isEmpty()) {
            ConnectionInfo info = infos.get(0);
            List<String> hosts = info.a();
            if (!hosts.isEmpty()) {
                VpnManager.getInstance().setRegion(hosts.get(0));
            }
        }
    }

    private void requestConnectionStatus() {
        fetchStatus(new ConnectionStatusRefreshCallback(this));
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void fetchCurrentServer(final VpnClientImpl.ResultCallback<ConnectionResult> callback) {
        if (!ensureInitialized()) return;

        // When ready, the "a_other" request is answered by DisconnectCallback, which delivers null
        // on success. Otherwise callback gets null at once, so it must not be null here.
        if (isSdkReady()) {
            HydraSdk.b("a_other", new DisconnectCallback(this, callback));
        } else {
            callback.onResult(null);
        }
    }

    @Override
    public void fetchServerList(final VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback) {
        if (!ensureInitialized()) return;

        // Same ready-or-login pattern as connect, resumed by LoginThenFetchCallback.
        if (isSdkReady()) {
            fetchServerListFromSdk(callback);
        } else {
            loginUser(new LoginThenFetchCallback(this, callback));
        }
    }

    // Served from the cached list once it has been loaded
    void fetchServerListFromSdk(final VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback) {
        if (servers != null) {
            callback.onResult(servers);
            return;
        }
        // CountryListCallback fills the cache only when the list is non-empty.
        HydraSdk.c(new CountryListCallback(this, callback));
    }

    @Override
    public void fetchVpnState(final VpnClientImpl.ResultCallback<VpnStateTracker> callback) {
        if (!ensureInitialized()) return;

        // This has no ready check; VpnStateQueryCallback wraps the VPNState in a new
        // VpnStateTracker.
        HydraSdk.d(new VpnStateQueryCallback(this, callback));
    }

    private void sendPurchase(String code, final VpnClientImpl.ResultCallback<Void> callback) {
        // VoidCallback reports success as onResult(null).
        HydraSdk.a(code, new VoidCallback(this, callback));
    }

    /**
     * A null callback is accepted because LoginResultCallback checks it; the internal callers all
     * pass null.
     */
    final void fetchUser(final VpnClientImpl.ResultCallback<ConnectionSummary> callback) {
        HydraSdk.a(new LoginResultCallback(this, callback));
    }

    public void fetchRemainingTraffic(final VpnClientImpl.ResultCallback<ConnectOptions> callback) {
        // TrafficCallback sets ConnectOptions.enabled from isUnlimited().
        HydraSdk.b(new TrafficCallback(this, callback));
    }

    private void fetchStatus(final VpnClientImpl.ResultCallback<ConnectionStatus> callback) {
        HydraSdk.e(new ConnectionStatusCallback(this, callback));
    }

    @Override
    public void setStateListener(final VpnClientImpl.VpnStatusListener listener) {
        if (!ensureInitialized()) return;

        // listener must be non-null, since VpnEventListener calls it without a check. States reach
        // it as the ints from VpnStateTracker.mapState.
        HydraSdk.a(new VpnEventListener(this, listener));
    }

    @Override
    public void setTrafficListener(final VpnClientImpl.TrafficListener listener) {
        if (!ensureInitialized()) return;

        // listener must be non-null for the same reason, as TrafficUpdateListener calls it
        // directly.
        HydraSdk.a(new TrafficUpdateListener(this, listener));
    }

    @Override
    public void reset() {
    }

    final void refreshTraffic() {
        // TrafficCheckCallback calls connectToPreferred only when enabled is false.
        this.fetchRemainingTraffic(new TrafficCheckCallback(this));
    }

    final void connectToPreferred() {
        // The value comes from PrefsFacade.getUserId(). TextUtils.isEmpty treats null and ""
        // alike, so either one skips the rest.
        String countryCode = PrefsFacade.getUserId();
        if (!TextUtils.isEmpty(countryCode)) {
            Log.d("vpn-connect", countryCode);
            this.connectToHost(countryCode);
        }
    }

    private void connectToHost(String code) {
        // Mirrors connect: run reportPurchase now, or after login through PurchaseLoginCallback.
        if (isSdkReady()) {
            reportPurchase(code);
        } else {
            loginUser(new PurchaseLoginCallback(this, code));
        }
    }

    void reportPurchase(String code) {
        // PurchaseNotifyCallback calls fetchUser(null) on success and only logs a failure.
        sendPurchase(code, new PurchaseNotifyCallback(this));
    }
}
