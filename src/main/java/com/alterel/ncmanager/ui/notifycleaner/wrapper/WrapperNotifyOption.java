/*
 * Notify option that passes its flag, byte and int straight to BaseNotifyOption and keeps a
 * reference to the wrapper.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.config.BaseNotifyOption;

class WrapperNotifyOption extends BaseNotifyOption
{
  final JunkNotificationWrapper wrapper;
  
  WrapperNotifyOption(JunkNotificationWrapper paramJunkNotificationWrapper, boolean paramBoolean, byte paramByte, int paramInt)
  {
    super(paramBoolean, paramByte, paramInt);
    this.wrapper = paramJunkNotificationWrapper;
  }
}
