/*
 * Shifts the pop window's second permission text horizontally by each frame's Float value. The
 * value is used as an absolute translation, not as a step added to the previous one.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class TranslationXOfLayerListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;

    TranslationXOfLayerListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.popWindow.secondPermissionText.setTranslationX(value);
    }
}
