/*
 * Fades the pop window's switch button by copying each frame's animated value into its alpha; the
 * animator feeding it must produce Float values, because the update casts to Float.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class AlphaOfGlowListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;

    AlphaOfGlowListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.popWindow.switchButton.setAlpha(value);
    }
}
