/*
 * Applies the arc view's deferred goal and resets pendingGoal to -1; it does nothing once the
 * view's activity is finishing.
 */
package com.alterel.ui.widget;

import com.alterel.util.ActivityUtil;

class ArcGoalRunnable implements Runnable {
    final PercentArcView view;

    ArcGoalRunnable(PercentArcView percentArcView) {
        view = percentArcView;
    }

    @Override
    public void run() {
        if (ActivityUtil.isActivityFinishing(view.getContext())) {
            return;
        }
        view.setGoal(view.pendingGoal);
        view.pendingGoal = -1;
    }
}
