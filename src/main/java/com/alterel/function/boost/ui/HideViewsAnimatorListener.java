package com.alterel.function.boost.ui;

import android.view.View;

/**
 * Runs after a hide animation: it makes the first two views invisible and resets the third's
 * properties, and optionally reports the row as removed.
 */
final class HideViewsAnimatorListener extends com.a.a.b_2 {

    final LockAndDimissListTouchListener listener;

    final int position;
    final View firstView;
    final View secondView;
    final View thirdView;
    final boolean notifyOnEnd;

    HideViewsAnimatorListener(LockAndDimissListTouchListener listener_,
                              View firstView_, View secondView_, View thirdView_,
                              boolean notifyOnEnd_, int position_)         {

        listener = listener_;
        firstView = firstView_;
        secondView = secondView_;
        thirdView = thirdView_;
        notifyOnEnd = notifyOnEnd_;
        position = position_;
    }

    @Override
    public void onAnimationEnd(com.a.a.a_2 animator) {
        if (firstView != null) {
            firstView.setVisibility(View.INVISIBLE);
            // When alpha animation is in use, the view's properties are reset, so the next time it
            // is shown it does not start faded or shifted.
            if (!listener.noAlphaAnimation) {
                com.a.c.a_2.a(firstView, 1.0f);
                com.a.c.a_2.c(firstView, 0.0f);
            }
        }
        if (secondView != null) {
            secondView.setVisibility(View.INVISIBLE);
            if (!listener.noAlphaAnimation) {
                com.a.c.a_2.a(secondView, 1.0f);
                com.a.c.a_2.c(secondView, 0.0f);
            }
        }

        // The third view is never null-checked and is reset without the noAlphaAnimation test, so
        // callers must always pass it.
        com.a.c.a_2.c(thirdView, 0.0f);
        com.a.c.a_2.a(thirdView, 1.0f);

        // Removal is reported only when asked for and only if a callback is set.
        if (notifyOnEnd) {
            if (listener.callback != null) {
                listener.callback.onItemSelected(position);
            }
        }
    }
}
