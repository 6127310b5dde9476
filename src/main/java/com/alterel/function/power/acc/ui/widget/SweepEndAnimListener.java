package com.alterel.function.power.acc.ui.widget;

/**
 * Begins the icon exit once the final sweep and fade group ends.
 */
class SweepEndAnimListener implements com.a.a.a_2.a_3 {
    final RadoScanningView view;

    SweepEndAnimListener(RadoScanningView view) {
        this.view = view;
    }

    public void onAnimationEnd(com.a.a.a_2 animation) {
        view.startIconsExit();
    }

    public void onAnimationCancel(com.a.a.a_2 animation) {
    }

    public void onAnimationRepeat(com.a.a.a_2 animation) {
    }

    public void onAnimationStart(com.a.a.a_2 animation) {
    }
}
