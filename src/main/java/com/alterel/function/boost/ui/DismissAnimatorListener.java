/*
 * Links the end of a swipe-dismiss animation to LockAndDimissListTouchListener.collapseAndRemove,
 * passing back the three views and the list position captured when the animation was set up.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissAnimatorListener extends AnimatorListenerAdapter {
    final LockAndDimissListTouchListener listener;
    final View firstView;
    final View secondView;
    final View thirdView;
    final int position;

    DismissAnimatorListener(LockAndDimissListTouchListener listener_,
                            View firstView_, View secondView_, View thirdView_, int position_) {
        listener = listener_;
        firstView = firstView_;
        secondView = secondView_;
        thirdView = thirdView_;
        position = position_;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // AnimatorListenerAdapter gets onAnimationEnd after a cancel as well as after a normal
        // finish, so the row is collapsed in both cases.
        listener.collapseAndRemove(firstView, secondView, thirdView, position);
    }
}
