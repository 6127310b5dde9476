/*
 * When its animation ends, queues message 1 on the pop window's handler 200 ms later, so the
 * follow-up step runs on that handler after a short pause.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DelayedMessageEndListener extends AnimatorListenerAdapter {
    final PermissionGuidePopWindow popWindow;

    DelayedMessageEndListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.popWindow.handler.sendEmptyMessageDelayed(1, 200);
    }
}
