/*
 * Stores each animated Float value in the view's outerRatio and invalidates the view for a redraw;
 * RadoScanWUpdateListener does exactly the same.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanWAltUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanWAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.outerRatio= (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
