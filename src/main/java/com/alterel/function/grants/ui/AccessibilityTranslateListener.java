/*
 * Moves the helper's finger in a straight line from a start offset across a given distance as the
 * animation runs.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AccessibilityTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    AccessibilityTranslateListener(AccessibilityHelperView helperView, float translateX, float startX, float translateY, float startY) {
        this.helperView = helperView;
        this.translateX = translateX;
        this.startX = startX;
        this.translateY = translateY;
        this.startY = startY;
    }

    final AccessibilityHelperView helperView;
    final float startX;
    final float translateX;
    final float startY;
    final float translateY;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        
        // Linear interpolation on each axis: startX 10, translateX 40 and fraction 0.5 give 30, so
        // the translate values are distances, not end points; the constructor takes each distance
        // before its start.
        float newTranX = startX + (translateX * fraction);
        float newTranY = startY + (translateY * fraction);
        
        helperView.fingerView.setTranslationX(newTranX);
        helperView.fingerView.setTranslationY(newTranY);
    }
}
