package com.alterel.function.junk.ui.widget;

import android.view.View;

/**
 * Chains two animations: once the current animation ends, the host's collapse animation starts on
 * the same layout and views.
 */
class ViewsAnimEndListener extends com.a.a.b_2 {
        final JunkListViewListener listener;
        final JunkWrapLayout layout;
        final View firstView;
        final View secondView;
        final View thirdView;

        ViewsAnimEndListener(JunkListViewListener host, JunkWrapLayout wrapLayout, View first, View second, View third) {
            listener = host;
            layout = wrapLayout;
            firstView = first;
            secondView = second;
            thirdView = third;
        }

        @Override
        public void onAnimationEnd(com.a.a.a_2 animation) {
            // Started from the end callback, so the collapse never overlaps the animation before
            // it.
            listener.animateCollapse(layout, firstView, secondView, thirdView);
        }
    }
