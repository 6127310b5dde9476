/*
 * Starts the wrapper's asynchronous load with the same leading arguments used after the service
 * connects, and does nothing once the wrapper is stopped or finishing.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

class DeferredLoadRunnable implements Runnable
{
  final JunkNotificationWrapper wrapper;
  
  DeferredLoadRunnable(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void run()
  {
    if (this.wrapper.isStoppedOrFinishing()) {
      return;
    }
    this.wrapper.runAsync(true, true, -1L);
  }
}
