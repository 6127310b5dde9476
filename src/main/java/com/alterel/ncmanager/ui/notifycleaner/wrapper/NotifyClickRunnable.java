/*
 * Handles a click on a listed notification. It marks the notification with category 1, pushes that
 * change to the notification service and fires its PendingIntent for the package. It then queues
 * ConfigNotifyRunnable on the background thread to tell the config store.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.app.PendingIntent;

import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.util.SystemUtils;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

class NotifyClickRunnable implements Runnable
{
  final JunkNotificationWrapper wrapper;
  final NotifyEntry entry;
  final PendingIntent intent;
  final String packageName;
  
  NotifyClickRunnable(JunkNotificationWrapper paramJunkNotificationWrapper, NotifyEntry paramNotifyEntry, PendingIntent paramPendingIntent, String paramString)
  {
    this.wrapper = paramJunkNotificationWrapper;
    this.entry = paramNotifyEntry;
    this.intent = paramPendingIntent;
    this.packageName = paramString;
  }
  
  @Override
  public void run()
  {
    // The category is set before updateNotification so that the service call and the later config
    // store call both get the changed entry.
    this.entry.notification.category = 1;
    NotificationServiceClient.getInstance().updateNotification(this.entry.notification);
    SystemUtils.sendPendingIntent(this.intent, this.packageName);
    BackgroundThread.getHandler().post(new ConfigNotifyRunnable(this));
  }
}
