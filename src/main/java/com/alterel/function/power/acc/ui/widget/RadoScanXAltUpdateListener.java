/*
 * Stores each animated Float value in the view's middleRatio and invalidates the view for a
 * redraw; RadoScanXUpdateListener does exactly the same.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanXAltUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanXAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.middleRatio= (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
