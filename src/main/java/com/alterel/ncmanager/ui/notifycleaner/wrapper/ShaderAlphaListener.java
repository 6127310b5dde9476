/*
 * Copies each animation frame's value to the shader background's alpha; the animator must produce
 * Float values, since anything else fails the cast.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.animation.ValueAnimator;

class ShaderAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
  final JunkNotificationWrapper wrapper;
  
  ShaderAlphaListener(JunkNotificationWrapper paramJunkNotificationWrapper)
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
