/*
 * Turns rippling on as soon as the attached animation starts; PermissionHelperHideListener sets it
 * back to false at an end.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 动画开始时，开启涟漪
class PermissionHelperStartListener extends AnimatorListenerAdapter {

    PermissionHelperStartListener(PermissionSettingHelperView helper) {
        this.helper = helper;
    }

    final PermissionSettingHelperView helper;

    @Override
    public void onAnimationStart(Animator animation) {
        helper.rippleView.setRippling(true);
    }
}
