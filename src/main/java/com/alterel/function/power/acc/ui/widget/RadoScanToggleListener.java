/*
 * Continues the scanning view's sweep cycle when an animation ends: it calls startSweep while
 * sweepEnded is false and startSweepEnd once it is true. Start, cancel and repeat events are
 * ignored.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.Animator;

class RadoScanToggleListener implements Animator.AnimatorListener {
    final RadoScanningView view;

    RadoScanToggleListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!view.sweepEnded){
            view.startSweep();
        }else{
            view.startSweepEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
