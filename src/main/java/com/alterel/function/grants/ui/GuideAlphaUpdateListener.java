/*
 * Update listener that fades the guide window's handle image. startIntroAnimation drives it from 0
 * to 1 over 200 ms, after a 500 ms start delay.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class GuideAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow guideWindow;

    GuideAlphaUpdateListener(PermissionGuidePopWindow window) {
        guideWindow = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        guideWindow.handleView.setAlpha(alpha);
    }
}
