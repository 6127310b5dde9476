/*
 * When its animation ends, starts the helper view's intro animation with the flag set to false.
 * This chains the two animations directly, with no delay between them.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideHelperEndListener extends AnimatorListenerAdapter {
    final PermissionSettingHelperView helperView;

    HideHelperEndListener(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.helperView.playIntroAnimation(false);
    }
}
