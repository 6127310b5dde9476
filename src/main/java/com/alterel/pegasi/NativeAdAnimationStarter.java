/*
 * Runnable that starts the given animation set on the ad view's container when run, so the start
 * can be posted to run later instead of at once.
 */
package com.alterel.pegasi;

import android.view.animation.AnimationSet;

class NativeAdAnimationStarter implements Runnable {
    final MediationNativeAdView adView;
    final AnimationSet animation;

    NativeAdAnimationStarter(MediationNativeAdView mediationnativeadview, AnimationSet animationset)
    {
        adView = mediationnativeadview;
        animation = animationset;
    }

    @Override
    public void run()
    {
        adView.containerView.startAnimation(animation);
    }
}
