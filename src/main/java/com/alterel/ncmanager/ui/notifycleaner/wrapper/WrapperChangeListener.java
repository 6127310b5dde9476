/*
 * Binder callback holding the wrapper directly. Count changes call onNotifyEvent at once, and
 * non-null beans whose type equals notifyMode are posted to messageHandler as a
 * NotifyPostRunnable.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.ipc.INotificationChangeListener;

class WrapperChangeListener extends INotificationChangeListener.Stub
{
  final JunkNotificationWrapper wrapper;
  
  WrapperChangeListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onCountsChanged(int paramInt1, int paramInt2)
  {
    this.wrapper.onNotifyEvent(paramInt1, paramInt2);
  }
  
  @Override
  public void onNotificationReceived(CMNotifyBean paramCMNotifyBean)
  {
    if ((paramCMNotifyBean != null) && (this.wrapper.notifyMode == paramCMNotifyBean.type)) {
      // Posting makes the adapter change run on messageHandler's thread instead of the caller's.
      this.wrapper.messageHandler.post(new NotifyPostRunnable(this, paramCMNotifyBean));
    }
  }
}
