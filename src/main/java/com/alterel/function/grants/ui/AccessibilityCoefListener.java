/*
 * Drives the ripple coefficient with the animation's fraction while fading the finger by the
 * inverse, so at fraction 0.25 the coefficient is 0.25 and the finger alpha 0.75.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AccessibilityCoefListener implements ValueAnimator.AnimatorUpdateListener {

    AccessibilityCoefListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();

        helperView.rippleView.setCoef(fraction);
        helperView.fingerView.setAlpha(1 - fraction);
    }
}
