/*
 * Sets the shader background's alpha to the animator's current value on every frame; the value is
 * cast to Float, so the animator must be float-valued.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.animation.ValueAnimator;

class ShaderFadeListener implements ValueAnimator.AnimatorUpdateListener
{
  final JunkNotificationWrapper wrapper;
  
  ShaderFadeListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.wrapper.shaderBg.setAlpha(f);
  }
}
