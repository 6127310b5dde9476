package com.alterel.function.power.acc.ui.widget;

import com.a.a.a_2;

/**
 * Does the same as RadoScanToggleListener with the test reversed. The end sequence starts when
 * sweepEnded is true, otherwise the sweep continues.
 */
class RadoScanInverseToggleListener implements a_2.a_3 {
    final RadoScanningView view;

    RadoScanInverseToggleListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(a_2 animation) {

    }

    @Override
    public void onAnimationEnd(a_2 animation) {
        if (view.sweepEnded){
            view.startSweepEnd();
        }else{
            view.startSweep();
        }
    }

    @Override
    public void onAnimationCancel(a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(a_2 animation) {

    }
}
