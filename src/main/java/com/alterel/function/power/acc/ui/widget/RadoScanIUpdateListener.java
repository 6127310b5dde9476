/*
 * Stores each animated Float value in the view's sweepAngle and invalidates the view for a redraw;
 * an animated value that is not a Float fails the cast.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanIUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanIUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.sweepAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
