/*
 * Delivers an asynchronous load result to the wrapper. results[0] must be a Boolean that sets
 * footer visibility, and results[1] a List passed to onDataLoaded together with append.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import java.util.List;

class LoadResultRunnable implements Runnable
{
  final JunkNotificationWrapper wrapper;
  final boolean append;
  final Object[] results;
  
  LoadResultRunnable(JunkNotificationWrapper paramJunkNotificationWrapper, Object[] paramArrayOfObject, boolean paramBoolean)
  {
    this.wrapper = paramJunkNotificationWrapper;
    this.results = paramArrayOfObject;
    this.append = paramBoolean;
  }
  
  @Override
  public void run()
  {
    // Cleared before the stop check so the loading flag is reset even when the result is dropped.
    this.wrapper.dataLoading = false;
    if (this.wrapper.isStoppedOrFinishing()) {
      return;
    }
    boolean bool = ((Boolean)this.results[0]).booleanValue();
    List localList = (List)this.results[1];
    this.wrapper.setFooterVisible(bool);
    this.wrapper.onDataLoaded(localList, this.append);
  }
}
