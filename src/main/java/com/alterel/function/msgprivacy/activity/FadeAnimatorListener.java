/*
 * Sets the activity's shaderBg alpha to each animated value; the animator must produce Float
 * values, or the cast throws ClassCastException.
 */
package com.alterel.function.msgprivacy.activity;

import android.animation.ValueAnimator;

class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  final MessagePrivacyAggregateActivity activity;

  FadeAnimatorListener(final MessagePrivacyAggregateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    final float alpha = (float) animation.getAnimatedValue();
    this.activity.shaderBg.setAlpha(alpha);
  }
}
