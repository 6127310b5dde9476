/*
 * Handles the end of the flip started by RotateAnimationListener.RotateRunnable. It clears the
 * view's animation. It then sets the shared state back to 3 while it is unfinished, or hides the
 * view once it is finished.
 */
package com.alterel.function.boost.ui;

import android.view.View;
import android.view.animation.Animation;

final class RotateEndListener implements Animation.AnimationListener {

    final RotateAnimationListener.RotateRunnable rotateRunnable;

    RotateEndListener(RotateAnimationListener.RotateRunnable rotateRunnable_) {
        rotateRunnable = rotateRunnable_;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        rotateRunnable.outer.numView.clearAnimation();
        if (!rotateRunnable.outer.animState.isFinished()) {
            rotateRunnable.outer.animState.setState(3);
            return;
        }
        rotateRunnable.outer.numView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
