/*
 * Update listener that sets the animated value as step1NameText's horizontal translation;
 * hideContent drives it from 0 to slideOffset alongside the fade.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class TitleSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionGuidePopWindow guideWindow;

    TitleSlideUpdateListener(PermissionGuidePopWindow window) {
        guideWindow = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        guideWindow.step1NameText.setTranslationX(value);
    }
}
