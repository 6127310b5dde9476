package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in middleRatio and redraws. A value that isn't a Float throws
 * ClassCastException.
 */
class RadoScanXUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanXUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.middleRatio = (Float) animation.k();
        view.invalidate();
    }
}
