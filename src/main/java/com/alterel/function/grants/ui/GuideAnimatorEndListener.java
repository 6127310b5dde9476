/*
 * Waits for its animation to end and only then asks the pop window to show its content, so the
 * content appears after the lead-in animation has finished.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GuideAnimatorEndListener extends AnimatorListenerAdapter {
    final PermissionGuidePopWindow popWindow;

    GuideAnimatorEndListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.popWindow.showContent();
    }
}
