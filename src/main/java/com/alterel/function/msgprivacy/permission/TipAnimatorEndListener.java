/*
 * Keeps the tip repeating: when a slide ends, it marks the switch checked and queues TipHandler
 * message 1 so showTip runs again 2 s later.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TipAnimatorEndListener extends AnimatorListenerAdapter {

    final NotificationAccessTipWindow owner;

    TipAnimatorEndListener(NotificationAccessTipWindow window) {
        owner = window;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.switchButton.setChecked(true);
        owner.handler.sendEmptyMessageDelayed(1, 2000);
    }

}
