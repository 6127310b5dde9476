/*
 * Receives each added or removed notification; NotificationCenter.init hands the panel's listener
 * to DataHelper.
 */
package com.alterel.config;

import com.alterel.ncmanager.ipc.CMStatusBarNotification;

public interface NotificationEventListener {

    public void onNotificationAdded(CMStatusBarNotification cmsbn);

    public void onNotificationRemoved(CMStatusBarNotification cmsbn);

}
