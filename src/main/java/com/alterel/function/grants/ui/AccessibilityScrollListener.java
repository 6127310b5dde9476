/*
 * Scrolls the helper's content down by the animated value while moving the finger up by the same
 * amount.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AccessibilityScrollListener implements ValueAnimator.AnimatorUpdateListener {

    AccessibilityScrollListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = (Float) animator.getAnimatedValue();

        // Truncated because scrollTo takes ints, while the finger keeps the exact value: 12.7
        // scrolls 12 but translates by -12.7.
        int yDelta = (int) animatedValue;

        helperView.scrollView.scrollTo(0, yDelta);
        helperView.fingerView.setTranslationY(-animatedValue);
    }
}
