/*
 * Stores each animated Float value in the scanning view's outerRatio and invalidates the view; the
 * animator must produce Float values for the cast.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanWUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanWUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.outerRatio = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
