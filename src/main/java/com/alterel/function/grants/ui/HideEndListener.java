/*
 * Expands the pop window's title once the hide animation has finished, so the title change follows
 * the end of that animation instead of overlapping it.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideEndListener extends AnimatorListenerAdapter {
    final PermissionGuidePopWindow popWindow;

    HideEndListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.popWindow.expandTitle();
    }
}
