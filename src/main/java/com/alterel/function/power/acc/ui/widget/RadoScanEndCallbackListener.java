/*
 * Reports the end of an animation to outside code by calling onEnd on the scanning view's listener
 * field. It does nothing if that field is null, and the start, cancel and repeat callbacks are
 * ignored.
 */
package com.alterel.function.power.acc.ui.widget;

import android.animation.Animator;

class RadoScanEndCallbackListener implements Animator.AnimatorListener {
    final RadoScanningView view;

    RadoScanEndCallbackListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.listener != null){
            view.listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
