/*
 * Runs when the press highlight animation ends. If the finger is still down, it starts the
 * expansion over holdDuration (1200 ms by default), then forces a redraw either way.
 */
package com.alterel.ui.widget;

import android.animation.Animator;

class ReleaseAnimListener implements Animator.AnimatorListener {

    final RippleEffect ripple;

    ReleaseAnimListener(RippleEffect ripple) {
        this.ripple = ripple;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android's cancel also calls onAnimationEnd; handleTouch sets released before release
        // cancels this animator, so a cancel never starts an expansion here.
        if (!ripple.released) {
            ripple.startExpand(ripple.holdDuration);
        }
        ripple.invalidator.requestInvalidate(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
