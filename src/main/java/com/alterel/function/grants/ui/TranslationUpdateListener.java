/*
 * Slides the pop window's handle by each frame's Float value and nudges the switch button along
 * with it. The button moves by 5 percent of its measured width times the fraction, truncated to an
 * int, so a 200 px button at fraction 0.5 moves 5 px.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow popWindow;

    TranslationUpdateListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.popWindow.handleView.setTranslationX(value);
        int offset = (int) ((animation.getAnimatedFraction() * ((float) this.popWindow.switchButton.getMeasuredWidth())) * 0.05f);
        this.popWindow.switchButton.setTranslationX(offset);
        this.popWindow.switchButton.invalidate();
    }
}
