/*
 * Stores each animated Float value in the scanning view's pulseScale and invalidates the view so
 * the next draw uses the new value.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanVUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanVUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.pulseScale = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
