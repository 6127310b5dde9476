package com.alterel.pegasi;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the ad container shown while its move-in animation plays.
 */
class MediationMoveInListener implements Animation.AnimationListener {
    final MediationNativeAdView owner;

    MediationMoveInListener(MediationNativeAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.containerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
