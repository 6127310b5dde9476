/*
 * Ends each slide by turning the guide's switch on and queueing the next slide two seconds later
 * through the guide's handler, so the hint keeps looping.
 */
package com.alterel.function.msgprivacy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideEndListener extends AnimatorListenerAdapter {
    final MsgPrivacyPermissionGuide owner;

    SlideEndListener(MsgPrivacyPermissionGuide guide) {
        super();
        owner = guide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.switchButton.setChecked(true);
        owner.handler.sendEmptyMessageDelayed(1, 2000);
    }
}
