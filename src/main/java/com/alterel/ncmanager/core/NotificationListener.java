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

    @Override
    public void onCreate() {
        super.onCreate();
        wrapper = new com.alterel.ncmanager.core.NotificationListenerWrapper(this, null);
        MessageDispatcher.getInstance().setListener(wrapper);
    }

    @Override
    public void onListenerConnected() {
        wrapper.notifyConnected();
    }

    @Override
    public void onListenerDisconnected() {
        wrapper.notifyDisconnected();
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
