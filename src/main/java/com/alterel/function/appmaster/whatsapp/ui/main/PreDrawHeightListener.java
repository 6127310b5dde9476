/*
 * During the pre-draw pass, the first point where the width is known, it sets the view's height
 * from its measured width, and does so only once.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Gives the view an aspect ratio of 2:1
 * once it has been measured.
 */
class PreDrawHeightListener implements ViewTreeObserver.OnPreDrawListener {

    final WhatsAppMasterActivity activity;
    final View view;

    /**
     * This is set once a height has been applied. Later passes then return at once instead of
     * calling setLayoutParams before every draw.
     */
    boolean done;

    PreDrawHeightListener(final WhatsAppMasterActivity activity,
                          final View view) {
        this.activity = activity;
        this.view = view;
        this.done = false;
    }

    /**
     *
     * (non-Javadoc)
     * @see ViewTreeObserver.OnPreDrawListener#onPreDraw()
     */
    @Override
    public boolean onPreDraw() {
        if (this.done) {
            return true;
        }
        final ViewGroup.LayoutParams lp = this.view.getLayoutParams();
        final int measuredWidth = this.view.getMeasuredWidth();
        // Height is half the measured width.
        if (measuredWidth > 0) {
            lp.height = measuredWidth / 2;
            this.view.setLayoutParams(lp);
            this.done = true;
        }
        // Returning true lets every draw go ahead, including the one that applied the height.
        return true;
    }

}
