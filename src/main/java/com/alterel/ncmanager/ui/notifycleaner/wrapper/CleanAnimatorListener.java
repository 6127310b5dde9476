/*
 * Drives the main button around the clean animation. Clicks are blocked while it runs. At its end
 * the button is re-enabled, hidden and cleaning begins, unless the wrapper has stopped.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alterel.ncmanager.data.report.DataLogger;

class CleanAnimatorListener extends AnimatorListenerAdapter
{
  final JunkNotificationWrapper wrapper;
  
  CleanAnimatorListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    DataLogger.log("NCBlackListActivity", "notification cleaner animator end");
    // Returning here skips restoring clickability, so after a stop the button stays unclickable
    // from onAnimationStart.
    if (this.wrapper.isStoppedOrFinishing()) {
      return;
    }
    this.wrapper.mainButton.setClickable(true);
    this.wrapper.mainButton.setVisibility(8);
    this.wrapper.beginClean();
  }
  
  @Override
  public void onAnimationStart(Animator paramAnimator)
  {
    this.wrapper.mainButton.setClickable(false);
  }
}
