/*
 * Stores each animated Float value in the scanning view's needleRatio and invalidates the view;
 * the animator must produce Float values for the cast.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanZUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanZUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.needleRatio = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
