/*
 * Fades the activity's shaderBg by copying each animated value onto its alpha; the animator must
 * produce Float values, or the cast throws ClassCastException.
 */
package com.alterel.function.msgprivacy.activity;

import android.animation.ValueAnimator;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  final MessagePrivacyAggregateActivity activity;

  AlphaAnimatorListener(final MessagePrivacyAggregateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    final float alpha = (float) animation.getAnimatedValue();
    this.activity.shaderBg.setAlpha(alpha);
  }
}
