/*
 * Listens to the ripple's final fade. At start it stops the press highlight and clears it; for a
 * click release it also schedules the click message. At end it forces a redraw.
 */
package com.alterel.ui.widget;

import android.os.Handler;
import android.animation.Animator;

class FadeInListener implements Animator.AnimatorListener {

    final RippleEffect ripple;
    final boolean fromTap;

    FadeInListener(RippleEffect rippleEffect, boolean from) {
        this.ripple = rippleEffect;
        this.fromTap = from;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (ripple.fadeOutAnimator != null) {
            ripple.fadeOutAnimator.cancel();
        }
        ripple.pressPaint.setAlpha(0);
        ripple.invalidator.requestInvalidate(false);
        if (fromTap) {
            // Removing queued message 0 first leaves one pending click; the delay is 0 with
            // instantTap, otherwise fadeDelay (150 ms by default).
            ripple.clickHandler.removeMessages(0);
            Handler handler = ripple.clickHandler;
            int msg = 0;
            long delay = ripple.instantTap ? 0 : ripple.fadeDelay;
            handler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A forced redraw bypasses the 15 ms throttle, so the faded-out frame is drawn.
        ripple.invalidator.requestInvalidate(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
