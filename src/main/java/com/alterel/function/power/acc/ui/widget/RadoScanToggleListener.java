package com.alterel.function.power.acc.ui.widget;

import com.a.a.a_2;

/**
 * When the animation ends, sweepEnded picks the next phase. The sweep continues while it is false,
 * and the end sequence starts once it is true.
 */
class RadoScanToggleListener implements a_2.a_3 {
    final RadoScanningView view;

    RadoScanToggleListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(a_2 animation) {
    }

    @Override
    public void onAnimationEnd(a_2 animation) {
        if (!view.sweepEnded){
            view.startSweep();
        }else{
            view.startSweepEnd();
        }
    }

    @Override
    public void onAnimationCancel(a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(a_2 animation) {

    }
}
