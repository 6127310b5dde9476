package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Also writes outerRatio and redraws. A value that isn't a Float throws ClassCastException.
 */
class RadoScanWAltUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanWAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.outerRatio= (Float) animation.k();
        view.invalidate();
    }
}
