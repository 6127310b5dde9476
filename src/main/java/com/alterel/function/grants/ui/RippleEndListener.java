/*
 * Runs when the intro AnimatorSet ends: it shows the ripple view, registers a RippleFinishAdapter
 * and starts the ripple, whose finish leads into hideContent.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RippleEndListener extends AnimatorListenerAdapter {
    final PermissionGuidePopWindow guideWindow;

    RippleEndListener(PermissionGuidePopWindow window) {
        guideWindow = window;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        guideWindow.rippleView.setVisibility(View.VISIBLE);
        guideWindow.rippleView.setFinishListener(new RippleFinishAdapter(this));
        guideWindow.rippleView.startRipple();
    }
}
