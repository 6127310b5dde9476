/*
 * Turns the helper's ripple off when the attached animation ends; Android also reports an end
 * after a cancel, so a cancelled animation stops rippling too.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 动画结束后，停止涟漪动画
class PermissionHelperHideListener extends AnimatorListenerAdapter {

    PermissionHelperHideListener(PermissionSettingHelperView helper) {
        this.helper = helper;
    }

    final PermissionSettingHelperView helper;

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.rippleView.setRippling(false);
    }
}
