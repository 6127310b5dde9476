/*
 * Animation listener that, when the animation ends, posts a ShowCardRunnable to the layout's
 * queue, so the top tip layout becomes visible after the callback returns.
 */
package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * 动画结束后显示顶部提示布局
 */
class AnimEndListener implements Animation.AnimationListener {
    final PublicResultLayout layout;

    AnimEndListener(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.post(new ShowCardRunnable(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
