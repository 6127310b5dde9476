/*
 * Forwards each animated value to the highlight view as its highlight alpha; the animator must be
 * built with int values, or the Integer cast fails.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AccessibilityHlAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    AccessibilityHlAlphaListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();

        helperView.highlightView.setHlAlpha(value);
    }
}
