/*
 * Binds to PowerAccService and exposes its calls behind a lock with fallback results. bind starts
 * the connection, PowerAccServiceConnection later fills service and links deathRecipient, and both
 * binderDied and unbind clear it again. Until service is set, isAuthorized returns false and the
 * query methods return -1. Every query first checks authorization under the same reentrant lock,
 * and failures either unbind or just log.
 */
package com.alterel.function.power.acc.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alterel.base.crash.CrashReporter;
import com.alterel.function.accessibility.base.AccOptCallbackImpl;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.function.power.acc.aidl.IPowerAccService;
import com.alterel.function.power.acc.service.PowerAccService;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.HashMap;
import java.util.Map;

public class PowerAccClient {

    /**
     * Written by PowerAccServiceConnection and DeathRecipientImpl, hence package-private; null
     * means not connected.
     */
    IPowerAccService service;
    private ServiceConnection connection;
    private Context context;

    DeathRecipientImpl deathRecipient;
    com.alterel.function.accessibility.base.ServiceListener listener;
    private final Object lock;
    /**
     * Set only after linkToDeath succeeds, so unlinkDeathRecipient unlinks at most once per link.
     */
    boolean linkedToDeath;
    private AccOptCallbackImpl optCallback;
    private boolean initialized;
    private final HashMap<String, Integer> cache;

    class DeathRecipientImpl implements IBinder.DeathRecipient {
        private DeathRecipientImpl() {
        }

        /**
         * Unlinking must come before clearing service, because unlinkDeathRecipient does nothing
         * when service is null.
         */
        public void binderDied() {
            if (PowerAccClient.this.listener != null) {
                PowerAccClient.this.listener.onServiceDeath();
            }
            PowerAccClient.this.unlinkDeathRecipient();
            PowerAccClient.this.service = null;
        }
    }

    public PowerAccClient() {
        this.context = null;
        this.service = null;
        this.connection = null;
        this.deathRecipient = new DeathRecipientImpl();
        this.listener = null;
        this.lock = new Object();
        this.linkedToDeath = false;
        this.optCallback = null;
        this.initialized = false;
        this.cache = new HashMap();
    }

    public boolean isConnected() {
        return this.service != null;
    }

    /**
     * Binds through the application context, not ctx, with flag 1 (BIND_AUTO_CREATE). Returns
     * false without binding when a connection already exists, though listener is still replaced; a
     * failed bindService clears connection so a later call can retry.
     */
    public boolean bind(Context ctx, com.alterel.function.accessibility.base.ServiceListener listener) {
        this.context = MoSecurityApplication.getInstance().getApplicationContext();
        this.listener = listener;
        if (this.connection != null) {
            return false;
        }
        this.connection = new PowerAccServiceConnection(this);
        Intent intent = new Intent(this.context, PowerAccService.class);
        boolean isBind = this.context.bindService(intent, this.connection, 1);
        if (!isBind) {
            this.connection = null;
        }
        return isBind;
    }

    /**
     * Order matters: the death link is removed while service is still set, the remote callback is
     * cleared with null, and then the service is unbound; the fields are reset last, even if
     * nothing was bound.
     */
    public void unbind() {
        unlinkDeathRecipient();
        synchronized (this.lock) {
            if (this.service != null) {
                try {
                    this.service.registerCallback(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (!(this.context == null || this.connection == null)) {
                this.context.unbindService(this.connection);
            }
        }
        this.connection = null;
        this.service = null;
        this.listener = null;
    }

    final void unlinkDeathRecipient() {
        synchronized (this.lock) {
            if (this.service != null) {
                IBinder b = this.service.asBinder();
                if (!(b == null || this.deathRecipient == null || !this.linkedToDeath)) {
                    this.linkedToDeath = false;
                    try {
                        b.unlinkToDeath(this.deathRecipient, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Any failure in the remote call unbinds the client and logs the accessibility service state,
     * so later calls see a disconnected client and get false.
     */
    public boolean isAuthorized() {
        boolean accAuthorized;
        synchronized (this.lock) {
            if (isConnected()) {
                try {
                    accAuthorized = this.service.isAuthorized();
                } catch (Exception e) {
                    e.printStackTrace();
                    unbind();
                    OpLog.log("acc_service", " isAccAuthorized accAuthorized exception  accservice status = " + AccessibilityServiceChecker.isAccessibilityServiceEnabled());
                    accAuthorized = false;
                }
            } else {
                accAuthorized = false;
            }
        }
        return accAuthorized;
    }

    // -1 when not connected or the call failed, -2 when not authorized
    public int queryStatus(Map<String, Integer> appStatus) {
        // The nested isAuthorized call reenters the same lock, which Java monitors allow. If that
        // call fails, it unbinds and returns false, so the result is -2, not -1. A RemoteException
        // from queryStatusMap leaves -1; other exceptions except NullPointerException are also
        // sent to CrashReporter.
        int status = -1;
        try {
            synchronized (this.lock) {
                if (!isConnected()) {
                } else if (isAuthorized()) {
                    try {
                        status = this.service.queryStatusMap(appStatus);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    status = -2;
                }
            }
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
            CrashReporter.getInstance().report(e3, false);
        }
        return status;
    }

    /**
     * Same codes as queryStatus, but any exception from the remote call also unbinds the client,
     * leaving status at -1.
     */
    public int getPowerState() {
        int status;
        synchronized (this.lock) {
            status = -1;
            try {
                if (!isConnected()) {
                } else if (isAuthorized()) {
                    status = this.service.getPowerState();
                } else {
                    status = -2;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                unbind();
            }
        }
        return status;
    }

    /**
     * Does nothing while not connected, so call it only after the listener reports a connection; a
     * RemoteException is only logged.
     */
    public void registerCallback(AccOptCallbackImpl optCallback) {
        synchronized (this.lock) {
            if (this.service != null) {
                try {
                    this.service.registerCallback(optCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
