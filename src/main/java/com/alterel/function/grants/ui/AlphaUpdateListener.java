/*
 * Fades the pop window's before and last texts together. Each frame's Float value goes to both
 * alphas, so the two texts stay in step for the whole animation.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;

    AlphaUpdateListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.popWindow.beforeText.setAlpha(value);
        this.popWindow.lastText.setAlpha(value);
    }
}
