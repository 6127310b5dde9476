/*
 * Fades the pop window's second permission text by writing each frame's Float value into its
 * alpha. An animator that yields any other type fails the cast on its first frame.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AlphaOfLayerListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;

    AlphaOfLayerListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.popWindow.secondPermissionText.setAlpha(value);
    }
}
