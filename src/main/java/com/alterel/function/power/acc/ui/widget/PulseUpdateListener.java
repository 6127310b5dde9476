package com.alterel.function.power.acc.ui.widget;

import com.a.a.ac;

/**
 * Drives the centre dot size from the animated value and redraws.
 */
class PulseUpdateListener implements ac.b_2 {
    final RadoScanningView view;

    PulseUpdateListener(RadoScanningView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ac anim) {
        view.pulseScale = ((Float) anim.k()).floatValue();
        view.invalidate();
    }
}
