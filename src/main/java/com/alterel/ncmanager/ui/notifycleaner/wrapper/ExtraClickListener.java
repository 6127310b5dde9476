/*
 * Click handler that opens the wrapper's settings; it keeps no state and only forwards the click.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.view.View;

class ExtraClickListener implements View.OnClickListener
{
  final JunkNotificationWrapper wrapper;
  
  ExtraClickListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.wrapper.openSettings();
  }
}
