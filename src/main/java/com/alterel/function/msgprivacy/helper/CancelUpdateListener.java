/*
 * Frame listener for a heads-up's dismiss animation. Once the owner's float view exists with a
 * positive hold time, it stops the animation, removes the view and queues the same heads-up again
 * with time 0, so the view comes back with no slide-in.
 */
package com.alterel.function.msgprivacy.helper;

import android.animation.ValueAnimator;

class CancelUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final HeadsUpManager owner;
    final HeadsUp headsUp;
    final HeadsUp.CancelType cancelType;

    CancelUpdateListener(HeadsUpManager owner, HeadsUp headsUp, HeadsUp.CancelType cancelType) {
        this.owner = owner;
        this.headsUp = headsUp;
        this.cancelType = cancelType;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (owner.floatView == null || owner.floatView.getHoldTime() <= 0) {
            return;
        }
        animation.cancel();
        owner.dismissFloat(headsUp, cancelType);
        owner.enqueue(headsUp, 0);
    }
}
