/*
 * Drives the pop window's vertical scroll from an animator. Each frame scrolls to the stored
 * animator's Float value, cut to an int, so 40.7 lands on 40. The stored animator and the one
 * reporting updates must be the same animator.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;
    final ValueAnimator animator;

    ScrollUpdateListener(PermissionGuidePopWindow permissionGuidePopWindow, ValueAnimator valueAnimator) {
        this.popWindow = permissionGuidePopWindow;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) this.animator.getAnimatedValue()).floatValue();
        this.popWindow.scrollView.scrollTo(0, (int) value);
    }
}
