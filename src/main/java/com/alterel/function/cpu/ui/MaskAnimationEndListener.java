/*
 * When the ripple animation ends, sends an empty message with what 0 to the mask view's handler
 * after a 300 ms delay.
 */
package com.alterel.function.cpu.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MaskAnimationEndListener extends AnimatorListenerAdapter
{
    final JunkCleanMaskView junkCleanMaskView;

    MaskAnimationEndListener(JunkCleanMaskView junkCleanMaskView)
    {
        this.junkCleanMaskView = junkCleanMaskView;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        junkCleanMaskView.handler.sendEmptyMessageDelayed(0, 300);

    }
}
