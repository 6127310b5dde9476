/*
 * Fades the helper view's finger image by writing each frame's animated value into its alpha. The
 * animator must yield Float values or the cast fails.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class FingerAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionSettingHelperView helperView;

    FingerAlphaUpdateListener(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.helperView.fingerView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
