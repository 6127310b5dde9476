package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Also writes needleRatio and redraws. A value that isn't a Float throws ClassCastException.
 */
class RadoScanZAltUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanZAltUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.needleRatio = (Float) animation.k();
        view.invalidate();
    }
}
