/*
 * Animation listener that sets the ad slot's container to GONE once the animation finishes. Start
 * and repeat events are ignored. PegasiAdSlot.hideAd attaches it to the width-collapse animation.
 */
package com.alterel.pegasi;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {
    final PegasiAdSlot owner;

    HideOnAnimationEnd(PegasiAdSlot adManager) {
        this.owner = adManager;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.container.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
