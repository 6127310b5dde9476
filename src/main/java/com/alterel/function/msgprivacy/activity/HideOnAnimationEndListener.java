/*
 * Hides shaderBg with GONE once its animation ends, so the view stops taking layout space instead
 * of lingering invisible.
 */
package com.alterel.function.msgprivacy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {

  final MessagePrivacyAggregateActivity activity;

  HideOnAnimationEndListener(final MessagePrivacyAggregateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    super.onAnimationEnd(animation);
    this.activity.shaderBg.setVisibility(View.GONE);
  }
}
