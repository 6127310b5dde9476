/*
 * Hides the shader background with View.GONE (8) once the animation it is attached to ends; GONE
 * also removes it from layout.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShaderHideListener extends AnimatorListenerAdapter
{
  final JunkNotificationWrapper wrapper;
  
  ShaderHideListener(JunkNotificationWrapper paramJunkNotificationWrapper)
  {
    this.wrapper = paramJunkNotificationWrapper;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.wrapper.shaderBg.setVisibility(8);
  }
}
