/*
 * Animator listener whose four callbacks all do nothing, so it can be attached wherever an
 * AnimatorListener is required without reacting to any animation event.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.Animator;

class EmptyAnimListener implements Animator.AnimatorListener {
    final BatteryScanningLayout layout;

    EmptyAnimListener(BatteryScanningLayout layout) {
        this.layout = layout;
    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
    }
}
