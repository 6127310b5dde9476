package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in outerRatio and redraws. A value that isn't a Float throws
 * ClassCastException.
 */
class RadoScanWUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanWUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.outerRatio = (Float) animation.k();
        view.invalidate();
    }
}
