/*
 * Slides the helper's finger linearly from a start offset across a distance on each axis as the
 * animation progresses.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

// 滑动的过程中，移动手指位置
class PermissionHelperSlideListener implements ValueAnimator.AnimatorUpdateListener {

    PermissionHelperSlideListener(PermissionSettingHelperView helper, float deltaX, float startX, float deltaY, float startY) {
        this.helper = helper;
        this.deltaX = deltaX;
        this.startX = startX;
        this.deltaY = deltaY;
        this.startY = startY;
    }

    final PermissionSettingHelperView helper;
    final float deltaX;
    final float startX;
    final float deltaY;
    final float startY;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // These are absolute translations, not increments: startX 20, deltaX -60 and fraction 0.5
        // give x -10; the constructor takes each delta before its start.
        float x = startX + (deltaX * fraction);
        float y = startY + (deltaY * fraction);

        // 移动手指
        helper.fingerView.setTranslationX(x);
        helper.fingerView.setTranslationY(y);
    }
}
