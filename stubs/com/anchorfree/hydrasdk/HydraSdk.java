// Stand-in for the VPN SDK (not served; a VPN provider's servers and a tunnel device can't be had).
// It logs in anonymously, lists countries, starts and stops a session and reports state and traffic
// changes through its callbacks; no tunnel is opened and no server is called. The country list is
// a text file named by the system property "hydrasdk.countries": one country code a line (e.g. "us").
// No list ships with the project, so by default there are no countries. See README, stubs.
package com.anchorfree.hydrasdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Process;

import com.anchorfree.hydrasdk.a.b_2;
import com.anchorfree.hydrasdk.a.d;
import com.anchorfree.hydrasdk.a.h;
import com.anchorfree.hydrasdk.a.k;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.ConnectionInfo;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HydraSdk {
    /** Action of the app's activity that asks the user's consent (VpnService.prepare). */
    public static final String ACTION_VPN_PERMISSION = "com.anchorfree.hydrasdk.VPN_PERMISSION";
    public static final String COUNTRIES_PROPERTY = "hydrasdk.countries";
    private static final String HOST = "localhost";

    private static Application app;
    private static boolean loggedIn;
    private static VPNState state = VPNState.IDLE;
    private static long rxStart, txStart;
    private static final List<k> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<h> trafficListeners = new CopyOnWriteArrayList<>();

    public static synchronized void a(Application application, ClientInfo info, NotificationConfig config) {
        app = application;
    }

    /** Whether a user is logged in. */
    public static boolean a() {
        return loggedIn;
    }

    /** Login. */
    public static void a(com.anchorfree.hydrasdk.api.h method, b_2<User> callback) {
        HydraException error = checkNetwork();
        if (error != null) {
            callback.a(error);
            return;
        }
        loggedIn = true;
        callback.a(new User());
    }

    /** The current user. */
    public static void a(b_2<User> callback) {
        if (!loggedIn) {
            callback.a(new ApiHydraException("NOT_AUTHORIZED"));
        } else {
            callback.a(new User());
        }
    }

    /** Starts a session in the country of the config. */
    public static void a(SessionConfig config, b_2<ServerCredentials> callback) {
        if (!loggedIn) {
            callback.a(new ApiHydraException("NOT_AUTHORIZED"));
            return;
        }
        HydraException error = checkNetwork();
        if (error != null) {
            callback.a(error);
            return;
        }
        setState(VPNState.CONNECTING_PERMISSIONS);
        Intent consent = VpnService.prepare(app);
        if (consent != null) {
            // Consent is asked by the app's own activity; the session is started on the next connect.
            app.startActivity(new Intent(ACTION_VPN_PERMISSION).setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            setState(VPNState.IDLE);
            callback.a(new VPNException(-10, "Waiting for the user's VPN permission"));
            return;
        }
        setState(VPNState.CONNECTING_CREDENTIALS);
        setState(VPNState.CONNECTING_VPN);
        rxStart = uidBytes(true);
        txStart = uidBytes(false);
        // the credentials name the server before the tunnel reports connected
        callback.a(new ServerCredentials(Collections.singletonList(new CredentialsServer(HOST))));
        setState(VPNState.CONNECTED);
        notifyTraffic();
    }

    /** Stops the session. */
    public static void b(String reason, d callback) {
        if (state != VPNState.IDLE) {
            setState(VPNState.DISCONNECTING);
            notifyTraffic();
            setState(VPNState.IDLE);
        }
        callback.a();
    }

    /** The server list: one entry (with the one local server) per country code in the file that the setting names. */
    public static void c(b_2<List<Country>> callback) {
        if (!loggedIn) {
            callback.a(new ApiHydraException("NOT_AUTHORIZED"));
            return;
        }
        List<Country> countries = new ArrayList<>();
        String path = System.getProperty(COUNTRIES_PROPERTY);
        if (path != null && new File(path).isFile()) {
            try (BufferedReader in = new BufferedReader(new FileReader(path))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        countries.add(new Country(line.trim(), 1));
                    }
                }
            } catch (IOException e) {
                callback.a(new HydraException("Country list unreadable: " + path));
                return;
            }
        }
        callback.a(countries);
    }

    public static void d(b_2<VPNState> callback) {
        callback.a(state);
    }

    /** Hands a purchase to the backend. */
    public static void a(String purchaseCode, d callback) {
        if (!loggedIn) {
            callback.a(new ApiHydraException("NOT_AUTHORIZED"));
        } else {
            callback.a();
        }
    }

    public static void b(b_2<RemainingTraffic> callback) {
        if (!loggedIn) {
            callback.a(new ApiHydraException("NOT_AUTHORIZED"));
        } else {
            callback.a(new RemainingTraffic(true));
        }
    }

    /** The open connections: the session's host while connected. */
    public static void e(b_2<ConnectionStatus> callback) {
        List<ConnectionInfo> infos = new ArrayList<>();
        if (state == VPNState.CONNECTED) {
            infos.add(new ConnectionInfo(Collections.singletonList(HOST)));
        }
        callback.a(new ConnectionStatus(infos));
    }

    public static void a(k listener) {
        stateListeners.add(listener);
    }

    public static void a(h listener) {
        trafficListeners.add(listener);
    }

    private static void setState(VPNState newState) {
        state = newState;
        for (k l : stateListeners) {
            l.vpnStateChanged(newState);
        }
    }

    /** Bytes this app moved since the session started. */
    private static void notifyTraffic() {
        long rx = Math.max(0, uidBytes(true) - rxStart);
        long tx = Math.max(0, uidBytes(false) - txStart);
        for (h l : trafficListeners) {
            l.a(rx, tx);
        }
    }

    private static long uidBytes(boolean rx) {
        long bytes = rx ? TrafficStats.getUidRxBytes(Process.myUid()) : TrafficStats.getUidTxBytes(Process.myUid());
        return Math.max(0, bytes);
    }

    private static HydraException checkNetwork() {
        if (app == null) {
            return new HydraException("Not initialized");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new NetworkRelatedException("No network");
        }
        return null;
    }
}
