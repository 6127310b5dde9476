/*
 * When the rocket animation reports its end, it plays the stored Flip3DAnimation on the activity's
 * main status view, so the flip follows the rocket.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.ui.a.Flip3DAnimation;

class RocketStartAnimCallback implements RocketAnimView.AnimListener {

    final WhatsAppMasterActivity activity;
    final Flip3DAnimation animation;

    RocketStartAnimCallback(final WhatsAppMasterActivity activity,
                            final Flip3DAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimEnd() {
        this.activity.mainStatusView.startAnimation(this.animation);
    }

}
