/*
 * Chains the fade-out onto an animation. When the animator this listener is attached to ends, it
 * calls the scanning view's startFadeOut; the start, cancel and repeat callbacks do nothing.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.Animator;

class RadoScanDoneListener implements Animator.AnimatorListener {
    final RadoScanningView view;

    RadoScanDoneListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.startFadeOut();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
