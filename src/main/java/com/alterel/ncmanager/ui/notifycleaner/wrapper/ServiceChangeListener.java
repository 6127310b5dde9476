/*
 * Binder callback registered once the service connects. Count changes go straight to onNotifyEvent
 * on the calling thread, while beans matching notifyMode are posted to messageHandler for
 * insertion into the list.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.ipc.INotificationChangeListener;

class ServiceChangeListener extends INotificationChangeListener.Stub
{
  final WrapperServiceCallback callback;
  
  ServiceChangeListener(WrapperServiceCallback paramWrapperServiceCallback)
  {
    this.callback = paramWrapperServiceCallback;
  }
  
  @Override
  public void onCountsChanged(int paramInt1, int paramInt2)
  {
    this.callback.wrapper.onNotifyEvent(paramInt1, paramInt2);
  }
  
  @Override
  public void onNotificationReceived(CMNotifyBean paramCMNotifyBean)
  {
    // Null beans and beans of any other type are dropped.
    if ((paramCMNotifyBean != null) && (this.callback.wrapper.notifyMode == paramCMNotifyBean.type)) {
      this.callback.wrapper.messageHandler.post(new ServiceNotifyPostRunnable(this, paramCMNotifyBean));
    }
  }
}
