package com.alterel.function.boost.ui;

import android.view.View;

/**
 * Restores the row after an animation that was cancelled or snapped back.
 */
final class ResetViewsAnimatorListener extends com.a.a.b_2 {

    final LockAndDimissListTouchListener listener;
    final View firstView;
    final View secondView;
    final View thirdView;

    ResetViewsAnimatorListener(LockAndDimissListTouchListener listener_,
                               View firstView_, View secondView_, View thirdView_) {
        listener = listener_;
        firstView = firstView_;
        secondView = secondView_;
        thirdView = thirdView_;
    }

    @Override
    public void onAnimationEnd(com.a.a.a_2 animator) {
        // The first view is reset without a null check or the noAlphaAnimation test, so it must
        // not be null.
        com.a.c.a_2.a(firstView, 1.0f);
        com.a.c.a_2.c(firstView, 0.0f);
        if (secondView != null) {
            if (!listener.noAlphaAnimation) {
                com.a.c.a_2.a(secondView, 1.0f);
                com.a.c.a_2.c(secondView, 0.0f);
            }
            // The second and third views are hidden after their reset, even when alpha animation
            // is off.
            secondView.setVisibility(View.INVISIBLE);

        }

        if (thirdView != null) {
            if (!listener.noAlphaAnimation) {
                com.a.c.a_2.a(thirdView, 1.0f);
                com.a.c.a_2.c(thirdView, 0.0f);
            }
            thirdView.setVisibility(View.INVISIBLE);
        }
    }
}
