package com.alterel.function.boost;

import com.alterel.function.boost.ui.BoostAnimState;

/** When the memory counter has risen, the counter flips to the size found (message 8). */
class ForegroundServiceMatcher implements BoostAnimState.Listener {
    final ProcessManagerActivity activity;

    ForegroundServiceMatcher(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        activity.handler.sendEmptyMessage(8);
    }
}
