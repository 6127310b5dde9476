/*
 * Animation end listener that calls hide() on its helper view, so hiding waits until the attached
 * animation ends, including an end that follows a cancel.
 */
package com.alterel.function.grants.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAccessibilityHelperListener extends AnimatorListenerAdapter
{
    final AccessibilityHelperView helperView;

    HideAccessibilityHelperListener(AccessibilityHelperView helperView)
    {
        this.helperView = helperView;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
       helperView.hide();
    }
}
