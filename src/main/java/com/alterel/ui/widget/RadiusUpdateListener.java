/*
 * Writes each animated radius into the ripple and requests a throttled redraw; the center
 * animators never redraw, so this listener repaints the expansion.
 */
package com.alterel.ui.widget;

import android.animation.ValueAnimator;

class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RippleEffect ripple;

    RadiusUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ripple.radius = ((Float) animation.getAnimatedValue()).floatValue();
        ripple.invalidator.requestInvalidate(false);
    }
}
