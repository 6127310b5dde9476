package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

/**
 * Sets the finger's alpha to the animated value. The animator must produce Float values.
 */
class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final PermissionSettingHelperView helperView;

    AlphaUpdateListener2(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.helperView.fingerView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
