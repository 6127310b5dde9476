/*
 * Stores each animated Float value in the scanning view's middleRatio and invalidates the view;
 * the animator must produce Float values for the cast.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanXUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanXUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.middleRatio = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
