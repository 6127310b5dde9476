/*
 * Stores each animated Float value in the view's innerRatio and invalidates the view for a redraw;
 * RadoScanYUpdateListener does exactly the same.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanYAltUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanYAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.innerRatio= (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
