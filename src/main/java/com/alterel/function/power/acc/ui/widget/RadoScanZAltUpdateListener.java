/*
 * Stores each animated Float value in the view's needleRatio and invalidates the view for a
 * redraw; RadoScanZUpdateListener does exactly the same.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanZAltUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanZAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.needleRatio = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
