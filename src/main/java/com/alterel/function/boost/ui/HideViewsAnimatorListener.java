/*
 * Finishes an animation that hides up to two views of a list row. At the end, each non-null one is
 * made invisible and, unless the touch listener has noAlphaAnimation set, gets full alpha and zero
 * offset back for its next appearance. The third view is reset in every case. After that, the
 * callback may be told that the row at the stored position was selected.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

final class HideViewsAnimatorListener extends AnimatorListenerAdapter {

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
    public void onAnimationEnd(Animator animator) {
        // The first two views may be null and are then skipped; when noAlphaAnimation is set,
        // their alpha and offset are left as they are and only the visibility changes.
        if (firstView != null) {
            firstView.setVisibility(View.INVISIBLE);
            if (!listener.noAlphaAnimation) {
                ViewHelper.setAlpha(firstView, 1.0f);
                ViewHelper.setTranslationX(firstView, 0.0f);
            }
        }
        if (secondView != null) {
            secondView.setVisibility(View.INVISIBLE);
            if (!listener.noAlphaAnimation) {
                ViewHelper.setAlpha(secondView, 1.0f);
                ViewHelper.setTranslationX(secondView, 0.0f);
            }
        }

        // thirdView has no null check, so callers must always pass a real view.
        ViewHelper.setTranslationX(thirdView, 0.0f);
        ViewHelper.setAlpha(thirdView, 1.0f);

        // notifyOnEnd lets the same listener serve animations that report a selection and ones
        // that do not; the callback null check covers touch listeners that were never given a
        // callback.
        if (notifyOnEnd) {
            if (listener.callback != null) {
                listener.callback.onItemSelected(position);
            }
        }
    }
}
