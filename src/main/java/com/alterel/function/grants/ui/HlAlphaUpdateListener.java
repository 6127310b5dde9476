/*
 * Feeds each frame's value into the ripple view's highlight alpha. Unlike the float listeners,
 * this one casts to Integer, so its animator must produce int values.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class HlAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionSettingHelperView helperView;

    HlAlphaUpdateListener(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.helperView.rippleView.setHlAlpha(((Integer) animation.getAnimatedValue()).intValue());
    }
}
