/*
 * Dismisses the dialog only once the slide-out view animation ends, so the window stays up until
 * the shrink and tilt have finished.
 */
package com.alterel.ui.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FinishAnimatorListener extends AnimatorListenerAdapter {
    private final NotificationCleanDialog dialog;

    FinishAnimatorListener(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
    }
}
