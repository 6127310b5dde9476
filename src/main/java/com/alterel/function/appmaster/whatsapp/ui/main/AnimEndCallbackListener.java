/*
 * Chains two animations: when the listened-to animation ends, it starts the stored AnimatorSet, so
 * the second runs only after the first finishes.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

class AnimEndCallbackListener extends AnimatorListenerAdapter {

    final WhatsAppMasterActivity activity;
    final AnimatorSet callback;

    AnimEndCallbackListener(final WhatsAppMasterActivity activity,
                            final AnimatorSet callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     *
     * (non-Javadoc)
     * @see AnimatorListenerAdapter#onAnimationEnd(Animator)
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        // The superclass call comes before the chained start, so the adapter's own end handling
        // runs first.
        super.onAnimationEnd(animation);
        this.callback.start();
    }

}
