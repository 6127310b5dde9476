/*
 * Restarts a ring's animation with no delay each time its cycle ends, as long as the parent ripple
 * is still running. Once running is false, that ring's loop stops.
 */
package com.alterel.notificationclean.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RippleAnimatorListener extends AnimatorListenerAdapter{

    final NCRippleView rippleView;
    final NCRippleView.RippleCircle circle;

    RippleAnimatorListener(NCRippleView rippleView, NCRippleView.RippleCircle circle) {
        this.rippleView = rippleView;
        this.circle = circle;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!rippleView.running) return;
        rippleView.startCircleAnimation(circle, 0);
    }
}
