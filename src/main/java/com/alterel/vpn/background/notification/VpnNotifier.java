/*
 * Contract shared by the notifiers: build a notification, post it, or remove it.
 */
package com.alterel.vpn.background.notification;

import android.app.Notification;

/**
 * 管理Vpn通知栏显示
 */
public interface VpnNotifier {

    Notification buildNotification();

    void show();

    void cancel();

}
