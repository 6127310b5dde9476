/*
 * Fades the fragment's title bar and scan-path panel together by copying each animation frame's
 * float value into the alpha of both views.
 */
package com.alterel.function.junk.ui.fragment;

import android.os.Build;

import android.animation.ValueAnimator;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanFragment fragment;

    AlphaAnimatorListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // View.setAlpha exists only from API level 11, so on older devices each update does
        // nothing.
        if (Build.VERSION.SDK_INT >= 11) {
            float value = (Float) animator.getAnimatedValue();
            this.fragment.titleLayout.setAlpha(value);
            this.fragment.scanPathLayout.setAlpha(value);
        }
    }
}
