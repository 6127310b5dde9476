package com.alterel.function.msgprivacy.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates a view's height by writing each animated value into one shared LayoutParams object. The
 * animator must produce Integer values. Passing the object back through setLayoutParams is what
 * makes the view lay out again at the new height.
 */
class LayoutHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

  final MessagePrivacyAggregateActivity activity;
  final ViewGroup.LayoutParams          layoutParams;
  final View                            targetView;

  LayoutHeightAnimator(final MessagePrivacyAggregateActivity activity,
      final ViewGroup.LayoutParams lp, final View v) {
    this.activity = activity;
    this.layoutParams = lp;
    this.targetView = v;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    this.layoutParams.height = (int) animation.getAnimatedValue();
    this.targetView.setLayoutParams(this.layoutParams);
  }
}
