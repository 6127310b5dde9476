package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Also writes middleRatio and redraws. A value that isn't a Float throws ClassCastException.
 */
class RadoScanXAltUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanXAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.middleRatio= (Float) animation.k();
        view.invalidate();
    }
}
