/*
 * When one view animation ends, it switches the header card's status and description to the
 * good-state strings and then plays the stored Flip3DAnimation on the status view. Because the
 * texts change first, they are already in place when the flip begins.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.animation.Animation;

import com.alterel.ui.a.Flip3DAnimation;
import com.cmcm.lite.R;

/**
 * Animation end to update the texts.
 */
class AnimEndSetTextListener implements Animation.AnimationListener {

    final WhatsAppMasterActivity activity;
    /**
     * This is the animation to play next, not the one being listened to.
     */
    final Flip3DAnimation animation;

    AnimEndSetTextListener(final WhatsAppMasterActivity activity,
                           final Flip3DAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        // Both texts are set in the same callback, so status and description change together.
        this.activity.mainStatusView.setText(this.activity.getString(
                R.string.whatsapp_main_header_card_status_good));
        this.activity.descView.setText(this.activity.getString(
                R.string.whatsapp_main_header_card_desc_good));
        // The parameter named animation hides this field, so this.animation is needed here to play
        // the stored flip rather than the animation that just ended.
        this.activity.mainStatusView.startAnimation(this.animation);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    @Override
    public void onAnimationStart(final Animation animation) {
    }

}
