package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in sweepAngle and redraws. A value that isn't a Float throws
 * ClassCastException.
 */
class RadoScanIUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanIUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.sweepAngle = (Float) animation.k();
        view.invalidate();
    }
}
