/*
 * Second step of a notification click, run on the background thread: it passes the clicked
 * notification to the wrapper's config store when one is set.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

class ConfigNotifyRunnable implements Runnable
{
  final NotifyClickRunnable click;
  
  ConfigNotifyRunnable(NotifyClickRunnable paramNotifyClickRunnable)
  {
    this.click = paramNotifyClickRunnable;
  }
  
  @Override
  public void run()
  {
    if (this.click.wrapper.configStore != null) {
      this.click.wrapper.configStore.onBeanChanged(this.click.entry.notification);
    }
  }
}
