package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in innerRatio and redraws. A value that isn't a Float throws
 * ClassCastException.
 */
class RadoScanYUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanYUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.innerRatio = (Float) animation.k();
        view.invalidate();
    }
}
