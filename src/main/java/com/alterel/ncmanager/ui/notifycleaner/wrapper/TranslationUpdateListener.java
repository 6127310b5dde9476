/*
 * Moves the main button vertically by each Float frame value of the animator, and ignores frames
 * that arrive after the wrapper has stopped or begun finishing.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
  final JunkNotificationWrapper wrapper;
  
  TranslationUpdateListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    if (this.wrapper.isStoppedOrFinishing()) {
      return;
    }
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.wrapper.mainButton.setTranslationY(f);
  }
}
