/*
 * Wraps a fade animation with visibility changes. For a fade-in it shows the view and sets it
 * transparent when the animation starts. For a fade-out it hides the view with GONE when the
 * animation ends and resets it to full alpha.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.os.Build;
import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeVisibilityAnimListener extends AnimatorListenerAdapter {

    final WhatsAppMasterActivity activity;
    /**
     * True means the animation fades the view in, and false means it fades the view out.
     */
    final boolean visible;
    final View view;

    FadeVisibilityAnimListener(final WhatsAppMasterActivity activity,
            final boolean visible,
            final View view) {
        this.activity = activity;
        this.visible = visible;
        this.view = view;
    }

    /**
     *
     * (non-Javadoc)
     * @see AnimatorListenerAdapter#onAnimationStart(Animator)
     */
    @Override
    public void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);
        if (this.visible) {
            this.view.setVisibility(View.VISIBLE);
            // Alpha calls exist only from API 11, so older devices just switch visibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Setting alpha to 0 before the first frame stops the newly visible view from
                // flashing at full opacity.
                this.view.setAlpha(0);
            }
        }
    }

    /* (non-Javadoc)
     * @see AnimatorListenerAdapter#onAnimationEnd(Animator)
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        if (!this.visible) {
            this.view.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Alpha goes back to 1 after hiding, so a later plain VISIBLE does not leave the
                // view invisible.
                this.view.setAlpha(1);
            }
        }
    }

}
