/*
 * Resets the captured wrap layout once the animation it is attached to ends, returning the layout
 * to its resting state.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LayoutRefreshListener extends AnimatorListenerAdapter {
        final JunkListViewListener listener;
        final JunkWrapLayout layout;

        LayoutRefreshListener(JunkListViewListener host, JunkWrapLayout wrapLayout) {
            listener = host;
            layout = wrapLayout;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            layout.resetLayout();
        }
    }
