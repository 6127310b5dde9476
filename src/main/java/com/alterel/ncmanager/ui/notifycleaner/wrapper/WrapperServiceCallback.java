/*
 * Reacts to the notification service's connection state for the wrapper; both callbacks return
 * false.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.report.DataLogger;

class WrapperServiceCallback
  implements NotificationServiceClient.ServiceStateCallback
{
  final JunkNotificationWrapper wrapper;
  
  WrapperServiceCallback(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public boolean isConnectedState()
  {
    // On connect, in order, it registers a new ServiceChangeListener, refreshes the wrapper's
    // listener, logs whether the service is alive, reports the notify state with cleanRunning and
    // starts an asynchronous load.
    NotificationServiceClient.getInstance().registerListener(new ServiceChangeListener(this));
    this.wrapper.getListener().onDataRefresh();
    DataLogger.log("NCBlackListActivity", "service connection bind ? = " + NotificationServiceClient.getInstance().isServiceAlive());
    this.wrapper.statsReporter.onNotify(false, this.wrapper.cleanRunning, this.wrapper.getFromTag(), this.wrapper.notifyMode);
    // The load uses the same first three arguments as DeferredLoadRunnable, with an empty extra
    // array.
    this.wrapper.runAsync(true, true, -1L, new Object[0]);
    return false;
  }
  
  @Override
  public boolean isDisconnectedState()
  {
    DataLogger.log("NCBlackListActivity", "service connection , onServiceDisconnected");
    return false;
  }
}
