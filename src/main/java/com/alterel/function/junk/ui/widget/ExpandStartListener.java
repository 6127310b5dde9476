/*
 * Holds the views and height that ExpandFinishRunnable needs. When its animation ends, it posts
 * that runnable on the host's list view, so the deletion callback and view reset run after the
 * animator callback returns.
 */
package com.alterel.function.junk.ui.widget;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandStartListener extends AnimatorListenerAdapter {
        final JunkListViewListener listener;
        final View view;
        final JunkWrapLayout layout;
        final int targetHeight;
        final View secondView;
        final View thirdView;

        ExpandStartListener(JunkListViewListener host, JunkWrapLayout wrapLayout, View targetView, int height, View second, View third) {
            listener = host;
            layout = wrapLayout;
            view = targetView;
            targetHeight = height;
            secondView = second;
            thirdView = third;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            listener.listView.post(new ExpandFinishRunnable(this));
        }
    }
