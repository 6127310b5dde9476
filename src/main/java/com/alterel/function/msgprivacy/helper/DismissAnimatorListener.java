package com.alterel.function.msgprivacy.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Removes the heads-up window once its slide-out animation has ended.
 */
class DismissAnimatorListener extends AnimatorListenerAdapter {
    final HeadsUpManager owner;
    final HeadsUp headsUp;
    final HeadsUp.CancelType cancelType;

    DismissAnimatorListener(HeadsUpManager owner, HeadsUp headsUp, HeadsUp.CancelType cancelType) {
        this.owner = owner;
        this.headsUp = headsUp;
        this.cancelType = cancelType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.dismissFloat(headsUp, cancelType);
    }
}
