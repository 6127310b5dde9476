/*
 * Forwards main button clicks to the wrapper's onCleanRequested; the listener keeps no state of
 * its own.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener
{
  final JunkNotificationWrapper wrapper;
  
  MainButtonClickListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.wrapper.onCleanRequested();
  }
}
