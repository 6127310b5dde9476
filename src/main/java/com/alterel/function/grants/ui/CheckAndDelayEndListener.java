/*
 * When its animation ends, turns the pop window's switch button on. It then queues message 2 on
 * the window's handler one second later, so the next step waits after the switch flips.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CheckAndDelayEndListener extends AnimatorListenerAdapter {
    final PermissionGuidePopWindow popWindow;

    CheckAndDelayEndListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.popWindow.switchButton.setChecked(true);
        this.popWindow.handler.sendEmptyMessageDelayed(2, 1000);
    }
}
