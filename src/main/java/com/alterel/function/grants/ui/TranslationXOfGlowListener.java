/*
 * Slides the pop window's handle view horizontally to each frame's Float value. The value is used
 * as the absolute translation, so the animator's start and end values are the handle's actual
 * positions.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class TranslationXOfGlowListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;

    TranslationXOfGlowListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.popWindow.handleView.setTranslationX(value);
    }
}
