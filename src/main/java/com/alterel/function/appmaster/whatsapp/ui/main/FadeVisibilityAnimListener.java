package com.alterel.function.appmaster.whatsapp.ui.main;

import android.os.Build;
import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

/**
 * Makes a view visible before a fade in, or hides it after a fade out.
 */
class FadeVisibilityAnimListener extends b_2 {

    final WhatsAppMasterActivity activity;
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
     * @see b_2#onAnimationStart(a_2)
     */
    @Override
    public void onAnimationStart(final a_2 animation) {
        super.onAnimationStart(animation);
        // The view is made visible at alpha 0 at the start, so it does not flash fully opaque
        // before the fade begins.
        if (this.visible) {
            this.view.setVisibility(View.VISIBLE);
            // Alpha is applied only on Honeycomb and later, because View alpha is not available
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.view.setAlpha(0);
            }
        }
    }

    /* (non-Javadoc)
     * @see b_2#onAnimationEnd(a_2)
     */
    @Override
    public void onAnimationEnd(final a_2 animation) {
        super.onAnimationEnd(animation);
        // Alpha is reset to 1 after the view is hidden, so a later show does not start
        // transparent.
        if (!this.visible) {
            this.view.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.view.setAlpha(1);
            }
        }
    }

}
