/*
 * When an animation ends, it starts the visible-item animations again while the activity is still
 * cleaning, so one pass follows another until cleaning stops.
 */
package com.alterel.function.msgprivacy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ConditionalRefreshListener extends AnimatorListenerAdapter {

  final MessagePrivacyAggregateActivity activity;

  ConditionalRefreshListener(final MessagePrivacyAggregateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    if (this.activity.isCleaning()) {
      this.activity.animateVisibleItems();
    }
  }
}
