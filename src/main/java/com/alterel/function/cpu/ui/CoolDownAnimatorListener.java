package com.alterel.function.cpu.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the cool-down count has run, the result display is finished. */
class CoolDownAnimatorListener extends AnimatorListenerAdapter {
    final CoolDownResultPagerLayout layout;
    final CoolDownResultPagerLayout.CompletionCallback callback;

    CoolDownAnimatorListener(CoolDownResultPagerLayout layout, CoolDownResultPagerLayout.CompletionCallback callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
