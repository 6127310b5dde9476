package com.alterel.function.boost;

import com.alterel.function.boost.ui.BoostAnimState;

/**
 * When the memory counter has risen, the counter flips to the size found (message 8); when the
 * count-down of a boost has ended, the result page may show (message 13).
 */
class CounterAnimEndListener implements BoostAnimState.Listener {
    final ProcessManagerActivity activity;

    CounterAnimEndListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        if (activity.isCleaning) {
            activity.canAutoClean = true;
            activity.handler.sendEmptyMessage(13);
            return;
        }
        activity.handler.sendEmptyMessage(8);
    }
}
