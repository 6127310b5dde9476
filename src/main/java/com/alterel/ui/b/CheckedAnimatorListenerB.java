/*
 * When the hand finishes sliding, turns the B dialog's switch on and posts message 1 two seconds
 * later, so DelayHandlerB runs animateBack again and the loop continues.
 */
package com.alterel.ui.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CheckedAnimatorListenerB extends AnimatorListenerAdapter {
    private final NotificationCleanDialogB dialog;

    CheckedAnimatorListenerB(NotificationCleanDialogB dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.switchButton.setChecked(true);
        dialog.handler.sendEmptyMessageDelayed(1, 2000);
    }
}
