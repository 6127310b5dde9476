/*
 * When the animation it is attached to ends, hands the wrap layout and three views to the host's
 * animateCollapse, chaining the next stage of the item animation. The views are fixed at
 * construction, so they must be the ones the collapse acts on.
 */
package com.alterel.function.junk.ui.widget;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ViewsAnimEndListener extends AnimatorListenerAdapter {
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
        public void onAnimationEnd(Animator animation) {
            listener.animateCollapse(layout, firstView, secondView, thirdView);
        }
    }
