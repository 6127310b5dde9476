/*
 * Applies each animated float value as the alpha of both the helper's finger view and its scroll
 * view, so the two fade in step; the animator must produce Float values.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AccessibilityAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    AccessibilityAlphaListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float alpha = (Float) animator.getAnimatedValue();

        helperView.fingerView.setAlpha(alpha);
        helperView.scrollView.setAlpha(alpha);
    }
}
