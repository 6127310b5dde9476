/*
 * Collapses a view to the given visibility when its property animation ends. It then clears its
 * own listener, because a ViewPropertyAnimator keeps its listener across later animations and
 * would otherwise collapse the view again each time.
 */
package com.alterel.function.msgprivacy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

class ViewAnimEndListener extends AnimatorListenerAdapter {

  final MessagePrivacyAggregateActivity activity;
  final View                            view;
  final int                             visibility;
  final ViewPropertyAnimator            animator;

  ViewAnimEndListener(final MessagePrivacyAggregateActivity activity, final View v, final int i,
      final ViewPropertyAnimator a) {
    this.activity = activity;
    this.view = v;
    this.visibility = i;
    this.animator = a;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    this.activity.collapseView(this.view, false, this.visibility);
    this.animator.setListener(null);
  }
}
