/*
 * Animation listener that hides the ad view's container once an animation finishes. The start and
 * repeat callbacks do nothing.
 */
package com.alterel.pegasi;

import android.view.animation.Animation;

class AnimationEndHider implements Animation.AnimationListener {
    final MediationNativeAdView adView;

    AnimationEndHider(MediationNativeAdView mediationnativeadview)
    {
        adView = mediationnativeadview;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // 8 is View.GONE, so the container also stops taking layout space.
        adView.containerView.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
