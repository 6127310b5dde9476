/*
 * Picks the next sweep step when an animation ends: startSweepEnd if the view's sweepEnded flag is
 * set, startSweep otherwise. The branches are in the reverse order from RadoScanToggleListener,
 * but the behaviour is identical.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.Animator;

class RadoScanInverseToggleListener implements Animator.AnimatorListener {
    final RadoScanningView view;

    RadoScanInverseToggleListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.sweepEnded){
            view.startSweepEnd();
        }else{
            view.startSweep();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
