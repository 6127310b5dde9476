package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Also writes sweepAngle and redraws. A value that isn't a Float throws ClassCastException.
 */
class RadoScanIAltUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanIAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.sweepAngle = (Float) animation.k();
        view.invalidate();
    }
}
