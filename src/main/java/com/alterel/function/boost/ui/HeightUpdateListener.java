/*
 * Drives a height animation frame by frame. Each update copies the animator's current value into
 * the shared layout params and reapplies them, so the view lays out again at that height.
 */
package com.alterel.function.boost.ui;

import android.view.View;
import android.view.ViewGroup;

import android.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LockAndDimissListTouchListener listener;
    final ViewGroup.LayoutParams params;
    final View view;

    HeightUpdateListener(LockAndDimissListTouchListener listener_, ViewGroup.LayoutParams lp, View view_) {
        listener = listener_;
        params = lp;
        view = view_;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator that produces Integer values, such as ValueAnimator.ofInt; a
        // float-valued animator would throw ClassCastException here.
        params.height = ((Integer) animator.getAnimatedValue()).intValue();
        view.setLayoutParams(params);
    }
}
