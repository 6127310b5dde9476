/*
 * Animation end listener that clears the animating flag on the helper view's switchView.
 * ExpandStartListener sets that flag when an animation starts.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter
{
    final AccessibilityHelperView helperView;

    CollapseEndListener(AccessibilityHelperView helperView)
    {
        this.helperView = helperView;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        helperView.switchView.setAnimating(false);
    }
}
