package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Also writes innerRatio and redraws. A value that isn't a Float throws ClassCastException.
 */
class RadoScanYAltUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanYAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.innerRatio= (Float) animation.k();
        view.invalidate();
    }
}
