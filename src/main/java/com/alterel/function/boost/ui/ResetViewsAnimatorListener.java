/*
 * Ends the slide-back of a swiped row. The first view always returns to full alpha and zero
 * offset. The second and third views, when present, get the same restore only if alpha animation
 * is on, and are hidden in either case.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

final class ResetViewsAnimatorListener extends AnimatorListenerAdapter {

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
    public void onAnimationEnd(Animator animator) {
        // firstView is used without a null check, so callers must always pass one.
        ViewHelper.setAlpha(firstView, 1.0f);
        ViewHelper.setTranslationX(firstView, 0.0f);
        if (secondView != null) {
            if (!listener.noAlphaAnimation) {
                ViewHelper.setAlpha(secondView, 1.0f);
                ViewHelper.setTranslationX(secondView, 0.0f);
            }
            // Hiding happens whether or not noAlphaAnimation is set, so these views never stay
            // visible after the row is reset.
            secondView.setVisibility(View.INVISIBLE);

        }

        if (thirdView != null) {
            if (!listener.noAlphaAnimation) {
                ViewHelper.setAlpha(thirdView, 1.0f);
                ViewHelper.setTranslationX(thirdView, 0.0f);
            }
            thirdView.setVisibility(View.INVISIBLE);
        }
    }
}
