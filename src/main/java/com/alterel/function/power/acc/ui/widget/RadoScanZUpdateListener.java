package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in needleRatio and redraws. A value that isn't a Float throws
 * ClassCastException.
 */
class RadoScanZUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanZUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.needleRatio = (Float) animation.k();
        view.invalidate();
    }
}
