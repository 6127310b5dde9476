/*
 * Animation start listener that puts the helper view's switchView into its animating state.
 * CollapseEndListener clears the same flag when an animation ends.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandStartListener extends AnimatorListenerAdapter {
    final AccessibilityHelperView helperView;

    ExpandStartListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    @Override
	public void onAnimationStart(Animator animation) {
        helperView.switchView.setAnimating(true);
    }
}
