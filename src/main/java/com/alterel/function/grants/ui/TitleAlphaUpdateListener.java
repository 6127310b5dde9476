/*
 * Update listener that sets the animated value as step1NameText's alpha; hideContent drives it
 * from 1 to 0 over 200 ms.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class TitleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow guideWindow;

    TitleAlphaUpdateListener(PermissionGuidePopWindow window) {
        guideWindow = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        guideWindow.step1NameText.setAlpha(alpha);
    }
}
