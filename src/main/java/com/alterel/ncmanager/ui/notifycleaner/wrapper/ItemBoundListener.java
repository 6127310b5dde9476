/*
 * Tracks the span of list positions bound since the wrapper last set resumeAllowed, and reports
 * that span's size and the bound item's offset within it to the stats reporter.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.ncmanager.ui.notifycleaner.adapter.NCJunkListAdapter;

class ItemBoundListener
  implements NCJunkListAdapter.OnGetViewListener
{
  int count;
  int firstVisible;
  int maxPosition;
  final JunkNotificationWrapper wrapper;
  
  ItemBoundListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onItemBound(int paramInt)
  {
    if (this.wrapper.resumeAllowed)
    {
      this.wrapper.resumeAllowed = false;
      this.maxPosition = 0;
      this.count = 0;
      this.firstVisible = this.wrapper.listView.getFirstVisiblePosition();
    }
    // Each bind above the snapshot lowers firstVisible by one. E.g. firstVisible 3 and maxPosition
    // 7 give count 5, and binding position 7 reports click position 5 unless pendingRefresh is
    // set.
    if (paramInt < this.firstVisible) {
      this.firstVisible -= 1;
    }
    if (paramInt >= this.maxPosition) {
      this.maxPosition = paramInt;
    }
    this.count = (this.maxPosition - this.firstVisible + 1);
    this.wrapper.statsReporter.setClickCount(this.count);
    if (!this.wrapper.pendingRefresh) {
      this.wrapper.statsReporter.setClickPosition(paramInt - this.firstVisible + 1);
    }
  }
}
