/*
 * Per-frame update for the collapse in CollapseAnimListener: writes each animated integer into the
 * shared layout params' height and reapplies them to the parent's item view, so the row shrinks
 * frame by frame.
 */
package com.alterel.function.junk.ui.widget;

import android.view.ViewGroup;

import android.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final ViewGroup.LayoutParams layoutParams;
        final CollapseAnimListener parent;

        HeightUpdateListener(CollapseAnimListener animListener, ViewGroup.LayoutParams lp) {
            parent = animListener;
            layoutParams = lp;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layoutParams.height = (Integer) animation.getAnimatedValue();
            parent.itemView.setLayoutParams(layoutParams);
        }
    }
