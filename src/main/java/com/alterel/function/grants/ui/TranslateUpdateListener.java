/*
 * Moves the helper view's handView along a straight line as an animator runs, using only the
 * animator's fraction and ignoring its animated value.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AccessibilityHelperView helperView;
    final float scaleX;
    final float scaleY;
    final float offsetY;

    TranslateUpdateListener(AccessibilityHelperView helperView, float scaleX, float scaleY, float offsetY) {
        this.helperView = helperView;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetY = offsetY;
    }

    @Override
	public void onAnimationUpdate(ValueAnimator animator) {
        // The interpolated fraction makes scaleX and scaleY the full travel at fraction 1, and Y
        // starts at -offsetY. For example, scaleY 100 and offsetY 20 give Y = -20 at 0, 30 at 0.5
        // and 80 at 1.
        float fraction = animator.getAnimatedFraction();
        float translationX = scaleX * fraction;
        float translationY = fraction * scaleY - offsetY;
        helperView.handView.setTranslationX(translationX);
        helperView.handView.setTranslationY(translationY);
    }
}
