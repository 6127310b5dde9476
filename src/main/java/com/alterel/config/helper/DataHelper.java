package com.alterel.config.helper;

import com.alterel.config.NotificationEventListener;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;

/**
 * Hands notification events that arrive over IPC to the host's listener, when it has one.
 */
public class DataHelper {
    private final NotificationEventListener listener;

    public DataHelper(NotificationEventListener listener) {
        this.listener = listener;
    }

    public void onNotificationPosted(CMStatusBarNotification notification) {
        if (listener != null) listener.onNotificationAdded(notification);
    }

    public void onNotificationRemoved(CMStatusBarNotification notification) {
        if (listener != null) listener.onNotificationRemoved(notification);
    }
}
