package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Stores each animation update in pulseScale and redraws. A value that isn't a Float throws
 * ClassCastException.
 */
class RadoScanVUpdateListener implements ac.b_2{
    final RadoScanningView view;

    RadoScanVUpdateListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ac animation) {
        view.pulseScale = (Float) animation.k();
        view.invalidate();
    }
}
