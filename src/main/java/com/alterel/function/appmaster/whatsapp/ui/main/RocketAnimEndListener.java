/*
 * Runs when the rocket animator ends: it notifies the rocket view's optional listener, then marks
 * the view idle.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animation end callback.
 */
class RocketAnimEndListener extends AnimatorListenerAdapter {

    final RocketAnimView rocketView;

    RocketAnimEndListener(final RocketAnimView rocketView) {
        this.rocketView = rocketView;
    }

    /* (non-Javadoc)
     * @see AnimatorListenerAdapter#onAnimationEnd(Animator)
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.rocketView.animListener != null) {
            this.rocketView.animListener.onAnimEnd();
        }
        // The idle flag is set after the callback, so during onAnimEnd the view still counts as
        // busy.
        this.rocketView.animationIdle = true;
    }

}
