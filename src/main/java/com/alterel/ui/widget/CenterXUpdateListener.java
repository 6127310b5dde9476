/*
 * Copies each frame's value from the center-X animator into the ripple; it requests no redraw,
 * since the radius listener repaints.
 */
package com.alterel.ui.widget;

import android.animation.ValueAnimator;

class CenterXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RippleEffect ripple;

    CenterXUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ripple.centerX = ((Float) animation.getAnimatedValue()).floatValue();
    }
}
