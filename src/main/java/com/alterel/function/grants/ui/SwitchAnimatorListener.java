/*
 * Brackets the helper's switch animation. At the start, the toggle becomes active with its thumb
 * at 0. At the end, the toggle stops its glow, and the finger and scroll view return to their
 * origin, ready for another run.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchAnimatorListener extends AnimatorListenerAdapter {
    final PermissionSettingHelperView helperView;

    SwitchAnimatorListener(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.helperView.toggleView.activate();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.helperView.toggleView.finish();
        this.helperView.fingerView.setTranslationX(0.0f);
        this.helperView.fingerView.setTranslationY(0.0f);
        this.helperView.scrollView.scrollTo(0, 0);
    }
}
