/*
 * Reports the end of a ripple to the ripple view's listener when an animation ends, but only while
 * that view is still showing and only if the listener was built with hideOnEnd true.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AccRippleEndListener extends AnimatorListenerAdapter {

    AccRippleEndListener(AccRippleView rippleView, boolean hideOnEnd) {
        this.rippleView = rippleView;
        this.hideOnEnd = hideOnEnd;
    }

    final AccRippleView rippleView;
    final boolean hideOnEnd;

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!rippleView.isShowing) {
            return;
        }

        if (null != rippleView.rippleListener && hideOnEnd) {
            rippleView.rippleListener.onRippleEnd();
        }
    }
}
