/*
 * Cross-fades the helper: the animated value is the last view's alpha and the ripple fraction,
 * while the scroll view gets the complement, so at 0.3 it shows at 0.7.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

// 渐变时，同步更新各视图的alpha值
class PermissionHelperFadeListener implements ValueAnimator.AnimatorUpdateListener {

    PermissionHelperFadeListener(PermissionSettingHelperView helper) {
        this.helper = helper;
    }

    final PermissionSettingHelperView helper;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();

        helper.lastView.setAlpha(alpha);

        helper.rippleView.setFraction(alpha);

        helper.scrollView.setAlpha(1 - alpha);
    }
}
