/*
 * Reports click action code 7 to the stats reporter, with the wrapper's from tag and notifyMode;
 * nothing else happens on the click.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.view.View;

class StatsClickListener implements View.OnClickListener
{
  final JunkNotificationWrapper wrapper;
  
  StatsClickListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.wrapper.statsReporter.reportAction(7, this.wrapper.getFromTag(), this.wrapper.notifyMode);
  }
}
