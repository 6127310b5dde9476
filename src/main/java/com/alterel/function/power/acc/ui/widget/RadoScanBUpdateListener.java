package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in transitionProgress and redraws. A value that isn't a Float
 * throws ClassCastException.
 */
class RadoScanBUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanBUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.transitionProgress = (Float) animation.k();
        view.invalidate();
    }
}
