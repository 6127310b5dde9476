/*
 * Feeds Android binding callbacks into PowerAccClient's package-private fields: a connect stores
 * the service interface, and a disconnect unlinks the death recipient and clears it.
 */
package com.alterel.function.power.acc.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alterel.function.power.acc.aidl.IPowerAccService;

class PowerAccServiceConnection implements ServiceConnection {
    final PowerAccClient client;

    PowerAccServiceConnection(PowerAccClient client) {
        this.client = client;
    }

    /**
     * The death link is set up only when a listener is present, and linkedToDeath records whether
     * it succeeded; a null binder leaves the client unchanged.
     */
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder != null) {
            this.client.service = IPowerAccService.Stub.asInterface(binder);
            if (this.client.listener != null && this.client.service != null) {
                this.client.listener.onServiceConnected(true);
                if (this.client.deathRecipient != null) {
                    try {
                        binder.linkToDeath(this.client.deathRecipient, 0);
                        this.client.linkedToDeath = true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        this.client.linkedToDeath = false;
                    }
                }
            }
        }
    }

    /**
     * Unlinks before clearing service, since unlinkDeathRecipient needs the service to reach the
     * binder.
     */
    public void onServiceDisconnected(ComponentName name) {
        this.client.unlinkDeathRecipient();
        this.client.service = null;
        if (this.client.listener != null) {
            this.client.listener.onServiceConnected(false);
        }
    }
}
