/*
 * Scrolls the pop window's scroll view vertically to each frame's value. It reads the value from
 * the animator given to its constructor, not from the callback argument, so the two must be the
 * same animator. The float is truncated, so 12.9 scrolls to 12.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class FallScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;
    final ValueAnimator animator;

    FallScrollUpdateListener(PermissionGuidePopWindow permissionGuidePopWindow, ValueAnimator valueAnimator) {
        this.popWindow = permissionGuidePopWindow;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) this.animator.getAnimatedValue()).floatValue();
        this.popWindow.scrollView.scrollTo(0, (int) value);
    }
}
