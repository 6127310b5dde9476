/*
 * Animator update listener that drives a view's height: each frame it casts the animated value to
 * Integer, stores it in the given layout params and reapplies them to the view. The animator must
 * therefore produce Integer values, for example from ValueAnimator.ofInt, or the cast fails.
 */
package com.alterel.function.junk.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import android.animation.ValueAnimator;

class ListItemHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
        final JunkListViewListener listener;
        final ViewGroup.LayoutParams params;
        final View view;

        ListItemHeightUpdater(JunkListViewListener host,
                              ViewGroup.LayoutParams layoutParams, View targetView) {
            listener = host;
            params = layoutParams;
            view = targetView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            params.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        }
    }
