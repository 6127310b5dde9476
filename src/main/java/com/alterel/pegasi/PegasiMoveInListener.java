package com.alterel.pegasi;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the ad container shown while its move-in animation plays.
 */
class PegasiMoveInListener implements Animation.AnimationListener {
    final PegasiAdSlot owner;

    PegasiMoveInListener(PegasiAdSlot owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
