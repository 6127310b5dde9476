/*
 * Reacts to the fan cleaner's phases for the wrapper. On start it weighs the list's item count
 * against totalDuration, then either sends message 1 at once or calls onCleanFinished and sends
 * message 2 after a delay. On finish it fades the shader and starts clearing notifications, and on
 * stop it finishes the wrapper with a value resolved from mode.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.ui.notifycleaner.view.fancleaner.CleanListener;

class FanCleanListener
  implements CleanListener
{
  final JunkNotificationWrapper wrapper;
  final int mode;
  final long totalDuration;
  
  FanCleanListener(JunkNotificationWrapper paramJunkNotificationWrapper, long paramLong, int paramInt)
  {
    this.wrapper = paramJunkNotificationWrapper;
    this.totalDuration = paramLong;
    this.mode = paramInt;
  }
  
  /**
   * Delay the list view reports for a position, or 0 when there is no list view.
   */
  private long durationForCount(int paramInt)
  {
    if (this.wrapper.listView == null) {
      return 0L;
    }
    return this.wrapper.listView.getDelayForPosition(paramInt);
  }
  
  /**
   * Number of single-item delays that fit in totalDuration; e.g. 3000 ms with a delay of 100 ms
   * for position 1 gives 30.
   */
  private int maxCount()
  {
    return (int)(this.totalDuration / durationForCount(1));
  }
  
  @Override
  public void onFinish()
  {
    DataLogger.log("NCBlackListActivity", "notification cleaner fan rotate onStopFanResume");
    if (this.wrapper.isStoppedOrFinishing()) {
      return;
    }
    this.wrapper.startShaderFadeOut();
    this.wrapper.startCleanNotification();
  }
  
  @Override
  public void onProgress(long paramLong1, long paramLong2) {}
  
  @Override
  public void onReset()
  {
    this.wrapper.clearAll();
  }
  
  @Override
  public void onStart()
  {
    if ((this.wrapper.isStoppedOrFinishing()) || (this.wrapper.listView == null)) {
      return;
    }
    DataLogger.log("NCBlackListActivity", "notification cleaner fan rotate start");
    int i = 0;
    if (this.wrapper.listAdapter != null) {
      i = this.wrapper.listAdapter.getCount();
    }
    // With at least maxCount items, message 1 goes out immediately. Otherwise, e.g. totalDuration
    // 3000 and getDelayForPosition(10) returning 1000, message 2 follows after 3000 - 1000 - 150 =
    // 1850 ms.
    if (i >= maxCount()) {
      this.wrapper.messageHandler.sendEmptyMessage(1);
      return;
    }
    // wait for the rest of the rotation not covered by the current items
    long l = this.totalDuration - durationForCount(i) - 150L;
    this.wrapper.onCleanFinished();
    this.wrapper.messageHandler.sendEmptyMessageDelayed(2, l);
  }
  
  @Override
  public void onStop()
  {
    DataLogger.log("NCBlackListActivity", "notification cleaner fan rotate onStopped");
    if (this.wrapper.isStoppedOrFinishing()) {
      return;
    }
    this.wrapper.finishWithAnimation(true, true, (byte) 1, this.wrapper.junkCounter.resolveValue(this.mode));
  }
}
