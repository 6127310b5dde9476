/*
 * Watches list scrolling. A fling sets the wrapper's pendingRefresh, and coming to rest near the
 * end of the list asks the wrapper to load more.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.widget.AbsListView;

class ListScrollListener
  implements AbsListView.OnScrollListener
{
  final JunkNotificationWrapper wrapper;
  private boolean nearEnd;
  
  ListScrollListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
    this.nearEnd = false;
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // within three items of the end of the list
    this.nearEnd = paramInt1 + paramInt2 >= paramInt3 - 3;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if (2 == paramInt) {
      this.wrapper.pendingRefresh = true;
    }
    // nearEnd comes from the latest onScroll; e.g. first visible 10, 5 visible and 18 in total
    // gives 15 >= 15, so it is true.
    if ((paramInt == 0) && (this.nearEnd)) {
      this.wrapper.loadMoreIfNeeded();
    }
  }
}
