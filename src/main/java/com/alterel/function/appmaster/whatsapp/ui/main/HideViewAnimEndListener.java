/*
 * Hides the activity's boost button with GONE once the animator it listens to ends, so the button
 * stays shown for the whole animation and then gives up its layout space.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideViewAnimEndListener extends AnimatorListenerAdapter {

    final WhatsAppMasterActivity activity;

    HideViewAnimEndListener(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /**
     *
     * (non-Javadoc)
     * @see AnimatorListenerAdapter#onAnimationEnd(Animator)
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        this.activity.boostButton.setVisibility(View.GONE);
    }

}
