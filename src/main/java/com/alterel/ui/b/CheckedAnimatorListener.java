/*
 * When the hand finishes sliding, turns the switch on and posts message 1 two seconds later, so
 * DelayHandler runs animateBack again and the demonstration loops.
 */
package com.alterel.ui.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CheckedAnimatorListener extends AnimatorListenerAdapter {
    private final NotificationCleanDialog dialog;

    CheckedAnimatorListener(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.switchButton.setChecked(true);
        dialog.handler.sendEmptyMessageDelayed(1, 2000);
    }
}
