package com.alterel.function.power.acc.ui.widget;

import com.a.a.a_2;

/**
 * Notifies the view's listener when the animation ends. Nothing happens while the listener is
 * null, and start, cancel and repeat are ignored.
 */
class RadoScanEndCallbackListener implements a_2.a_3 {
    final RadoScanningView view;

    RadoScanEndCallbackListener(RadoScanningView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(a_2 animation) {
    }

    @Override
    public void onAnimationEnd(a_2 animation) {
        if (view.listener != null){
            view.listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(a_2 animation) {
    }

    @Override
    public void onAnimationRepeat(a_2 animation) {
    }
}
