/*
 * Animation listener that, when the animation starts, posts a ShowNextCardRunnable to the layout;
 * that runnable reveals the next card and schedules the one after it, so cards appear one after
 * another.
 */
package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * 动画开始时显示下一张卡片并安排后续卡片动画
 */
class AnimStartListener implements Animation.AnimationListener {
    final PublicResultLayout layout;

    AnimStartListener(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.post(new ShowNextCardRunnable(this));
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
