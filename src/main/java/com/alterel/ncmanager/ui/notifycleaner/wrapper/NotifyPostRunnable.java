/*
 * Runs on messageHandler's thread for WrapperChangeListener. It converts the received bean with
 * the list adapter's toNotifyItem and adds the result to the adapter.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.entity.CMNotifyBean;

class NotifyPostRunnable implements Runnable
{
  final CMNotifyBean bean;
  final WrapperChangeListener listener;
  
  NotifyPostRunnable(WrapperChangeListener paramWrapperChangeListener, CMNotifyBean paramCMNotifyBean)
  {
    this.listener = paramWrapperChangeListener;
    this.bean = paramCMNotifyBean;
  }
  
  @Override
  public void run()
  {
    this.listener.wrapper.listAdapter.addItem(this.listener.wrapper.listAdapter.toNotifyItem(this.bean));
  }
}
