/*
 * Chains the helper's tap animation onto the end of whatever animation this listener is added to,
 * so the tap follows the earlier motion.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 动画结束后，播放点击动画
class PermissionHelperEndListener extends AnimatorListenerAdapter {

    PermissionHelperEndListener(PermissionSettingHelperView helper) {
        this.helper = helper;
    }

    final PermissionSettingHelperView helper;

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.playTapAnimation();
    }
}
