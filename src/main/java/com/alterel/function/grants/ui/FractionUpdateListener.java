/*
 * Moves the helper's toggle thumb and fades its finger in opposite directions from a single
 * fraction. For example, at 0.3 the thumb sits 30 percent of the way along and the finger's alpha
 * is 0.7.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PermissionSettingHelperView helperView;

    FractionUpdateListener(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        this.helperView.toggleView.setCoef(fraction);
        this.helperView.fingerView.setAlpha(1.0f - fraction);
    }
}
