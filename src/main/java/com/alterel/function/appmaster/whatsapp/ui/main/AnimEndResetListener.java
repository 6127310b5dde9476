/*
 * When a view animation ends, it marks the activity as having nothing left to boost and asks the
 * activity to choose card content for phase 2. Repeat and start events are ignored.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.view.animation.Animation;

/**
 * Animation end to clear the boostable flag and choose the card content.
 */
class AnimEndResetListener implements Animation.AnimationListener {

    final WhatsAppMasterActivity activity;

    AnimEndResetListener(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        // The flag is cleared before the content choice, so it already reads false during that
        // call.
        this.activity.hasBoostable = false;
        // Phase 2 here differs from phase 1, which ScanFinishRunnable passes after a scan.
        WhatsAppMasterActivity.callChooseCardContent(this.activity, 2);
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
