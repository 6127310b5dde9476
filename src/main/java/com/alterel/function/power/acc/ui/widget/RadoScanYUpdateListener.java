/*
 * Stores each animated Float value in the scanning view's innerRatio and invalidates the view; the
 * animator must produce Float values for the cast.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanYUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanYUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.innerRatio = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
