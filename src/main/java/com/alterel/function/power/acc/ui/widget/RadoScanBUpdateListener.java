/*
 * Stores each animated Float value in the scanning view's transitionProgress and invalidates the
 * view so the next draw uses it; the animator must produce Float values.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.ValueAnimator;

class RadoScanBUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final RadoScanningView view;

    RadoScanBUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.transitionProgress = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
