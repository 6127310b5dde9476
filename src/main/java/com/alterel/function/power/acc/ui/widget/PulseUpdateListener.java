/*
 * Frame listener for the centre-dot pulse: it stores each animated float in the view's pulseScale
 * and invalidates the view, so drawRings repaints the dot at pulseScale times dotRadius.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RadoScanningView view;

    PulseUpdateListener(RadoScanningView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator anim) {
        view.pulseScale = ((Float) anim.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
