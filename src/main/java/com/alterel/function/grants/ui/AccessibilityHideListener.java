/*
 * When the attached animation ends, calls the helper view's playAnimation with false, so that call
 * happens only after this animation has finished.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AccessibilityHideListener extends AnimatorListenerAdapter {

    AccessibilityHideListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationEnd(Animator animation) {
        helperView.playAnimation(false);
    }
}
