/*
 * Brackets a helper animation: the ripple starts when the animation begins, and at the end the
 * ripple stops and the finger and scrolled content return to their origin; Android also calls
 * onAnimationEnd after a cancel.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AccessibilityAnimListener extends AnimatorListenerAdapter {

    AccessibilityAnimListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public void onAnimationStart(Animator animation) {
        helperView.rippleView.startRipple();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helperView.rippleView.stopRipple();
        
        // 复位
        helperView.fingerView.setTranslationX(0);
        helperView.fingerView.setTranslationY(0);
        helperView.scrollView.scrollTo(0, 0);
    }
}
