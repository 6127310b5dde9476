package com.alterel.ncmanager.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alterel.ncmanager.ipc.INotificationManagerService;

/**
 * Connection callbacks for NotificationServiceClient that install or clear its remote proxy and
 * report the change to its listener.
 */
class ServiceConnectionImpl implements ServiceConnection {

    final NotificationServiceClient client;

    ServiceConnectionImpl(NotificationServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.service = null;
        // asInterface gives the local object in the same process and a proxy otherwise; retryCount
        // resets only when a listener is also registered.
        client.service = INotificationManagerService.Stub.asInterface(service);
        if (client.service != null && client.listener != null) {
            client.listener.isConnectedState();
            client.retryCount = 0;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the proxy turns every client wrapper into a no-op until the next connection.
        client.service = null;
        if (client.listener != null) {
            client.listener.isDisconnectedState();
        }
    }
}
