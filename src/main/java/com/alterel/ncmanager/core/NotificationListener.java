package com.alterel.ncmanager.core;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.alterel.ui.msgdistrub.MessageDispatcher;

/**
 * The app's notification listener: the system hands it every posted notification once the user
 * grants notification access. It reaches the notification center through its wrapper.
 */
public class NotificationListener extends NotificationListenerService {
    private com.alterel.ncmanager.core.NotificationListenerWrapper wrapper;
    private boolean connected;

    @Override
    public void onCreate() {
        super.onCreate();
        wrapper = new com.alterel.ncmanager.core.NotificationListenerWrapper(this, null);
        MessageDispatcher.getInstance().setListener(wrapper);
    }

    @Override
    public void onListenerConnected() {
        connected = true;
        wrapper.notifyConnected();
    }

    @Override
    public void onListenerDisconnected() {
        connected = false;
        wrapper.notifyDisconnected();
    }

    /** Read by the wrapper (reflectively, on this class) before it cancels a notification. */
    private boolean isServiceConnected() {
        return connected;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        wrapper.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        wrapper.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        MessageDispatcher.getInstance().setListener(null);
        super.onDestroy();
    }
}
