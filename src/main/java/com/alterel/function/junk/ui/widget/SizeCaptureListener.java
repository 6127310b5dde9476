/*
 * Global layout callback that records the progress text view's width and height whenever either
 * stored value is zero or less; once both are positive, later layouts leave them unchanged.
 */
package com.alterel.function.junk.ui.widget;

import android.view.ViewTreeObserver;

class SizeCaptureListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final ProgressTextView view;

        SizeCaptureListener(ProgressTextView view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            if (view.viewWidth <= 0 || view.viewHeight <= 0) {
                view.viewWidth = view.getWidth();
                view.viewHeight = view.getHeight();
            }
        }
    }
