/*
 * Marks the window as dismissing while the animation runs and dismisses it at the end; a cancel
 * clears the flag, and Android then still reports the end.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;

class PopWindowAnimatorListener implements Animator.AnimatorListener {

    PopWindowAnimatorListener(PopWindow window) {
        this.window = window;
    }

    final PopWindow window;

    @Override
    public void onAnimationStart(Animator animation) {
        window.isDismissing = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        window.isDismissing = false;
        window.dismiss();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        window.isDismissing = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
