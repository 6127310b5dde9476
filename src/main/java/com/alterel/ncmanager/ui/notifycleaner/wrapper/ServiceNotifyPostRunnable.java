/*
 * Runs on messageHandler's thread for ServiceChangeListener. It reaches the wrapper through the
 * listener's callback, converts the bean with toNotifyItem and adds it to the list adapter.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.entity.CMNotifyBean;

class ServiceNotifyPostRunnable implements Runnable
{
  final CMNotifyBean bean;
  final ServiceChangeListener listener;
  
  ServiceNotifyPostRunnable(ServiceChangeListener paramServiceChangeListener, CMNotifyBean paramCMNotifyBean)
  {
    this.listener = paramServiceChangeListener;
    this.bean = paramCMNotifyBean;
  }
  
  @Override
  public void run()
  {
    this.listener.callback.wrapper.listAdapter.addItem(this.listener.callback.wrapper.listAdapter.toNotifyItem(this.bean));
  }
}
