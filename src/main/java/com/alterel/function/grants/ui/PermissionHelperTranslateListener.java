/*
 * Moves the helper's finger away from its untranslated position by the given distances as the
 * animation runs, always starting from zero rather than a stored offset.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

// 转场的时候，移动指示手指的位置
class PermissionHelperTranslateListener implements ValueAnimator.AnimatorUpdateListener {

    PermissionHelperTranslateListener(PermissionSettingHelperView helper, float transXDelta, float transYDelta) {
        this.helper = helper;
        this.deltaX = transXDelta;
        this.deltaY = transYDelta;
    }

    final float deltaX;
    final float deltaY;
    final PermissionSettingHelperView helper;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // With transXDelta 100 and fraction 0.4, x is 40; any earlier translation is overwritten,
        // not added to.
        float x = deltaX * fraction;
        float y = deltaY * fraction;

        // 指示手指移动
        helper.fingerView.setTranslationX(x);
        helper.fingerView.setTranslationY(y);
    }
}
