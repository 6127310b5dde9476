package com.alterel.function.power.acc.ui.widget;

import com.a.a.a_2;

/**
 * Starts the view's fade-out when the animation ends. Start, cancel and repeat do nothing here.
 */
class RadoScanDoneListener implements a_2.a_3 {
    final RadoScanningView view;

    RadoScanDoneListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(a_2 animation) {
    }

    @Override
    public void onAnimationEnd(a_2 animation) {
        view.startFadeOut();
    }

    @Override
    public void onAnimationCancel(a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(a_2 animation) {

    }
}
