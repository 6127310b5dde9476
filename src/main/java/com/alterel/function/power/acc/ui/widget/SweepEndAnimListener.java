/*
 * Animator listener that reacts only to completion: when the sweep-end set finishes, it starts the
 * view's staggered icon exit. Android also calls onAnimationEnd after a cancel, so a cancelled set
 * starts the exit too.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.Animator;

class SweepEndAnimListener implements Animator.AnimatorListener {
    final RadoScanningView view;

    SweepEndAnimListener(RadoScanningView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animation) {
        view.startIconsExit();
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }
}
