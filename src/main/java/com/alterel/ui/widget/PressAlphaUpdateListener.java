/*
 * Per-frame listener for the press highlight: writes the animated alpha (pressStartAlpha up to
 * pressEndAlpha) into the press paint and requests a throttled redraw.
 */
package com.alterel.ui.widget;

import android.animation.ValueAnimator;

class PressAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RippleEffect ripple;

    PressAlphaUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = ((Integer) animation.getAnimatedValue()).intValue();
        ripple.pressPaint.setAlpha(alpha);
        ripple.invalidator.requestInvalidate(false);

    }
}
