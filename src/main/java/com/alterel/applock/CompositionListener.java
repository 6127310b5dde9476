/*
 * Callback passed to the bs.a_2.b call in AppLockGuideActivity.setupAnimation; when its a method
 * is called, it puts the received value on the animation view and turns on looping.
 */
package com.alterel.applock;

import com.lottie.LottieAnimationView;
import com.lottie.bs;
import com.lottie.ci;

class CompositionListener implements ci {
    final AppLockGuideActivity activity;
    final LottieAnimationView animationView;

    CompositionListener(AppLockGuideActivity activity, LottieAnimationView paramLottieAnimationView) {
        this.activity = activity;
        this.animationView = paramLottieAnimationView;
    }

    @Override
    public void a(bs bs) {
        this.animationView.setComposition(bs);
        this.animationView.loop(true);
    }
}
