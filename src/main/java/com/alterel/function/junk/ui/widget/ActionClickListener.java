/*
 * Dialog click handler that passes the fraction, the wrap layout and three views captured at
 * construction to the host listener's slide-out animation.
 */
package com.alterel.function.junk.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class ActionClickListener implements DialogInterface.OnClickListener {
        final JunkListViewListener listener;
        final float fraction;
        final JunkWrapLayout layout;
        final View targetView;
        final View secondView;
        final View thirdView;

        ActionClickListener(JunkListViewListener host, float fractionValue,
                            JunkWrapLayout wrapLayout, View first, View second, View third) {
            listener = host;
            fraction = fractionValue;
            layout = wrapLayout;
            targetView = first;
            secondView = second;
            thirdView = third;
        }

        @Override
        public void onClick(DialogInterface di, int iWhich) {
            // The which argument is ignored, so any button this listener is attached to starts the
            // same slide-out.
            listener.animateSlideOut(fraction, layout, targetView, secondView, thirdView);
        }
    }
