/*
 * Empty AnimatorListener for all four events: a subclass can override just the callbacks it needs,
 * and an instance used directly ignores every event.
 */
package com.alterel.ui.widget;

import android.animation.Animator;

// Animator listener whose callbacks do nothing.
public class TitleAnimator implements Animator.AnimatorListener {

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

}
