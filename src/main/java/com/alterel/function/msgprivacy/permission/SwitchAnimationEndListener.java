/*
 * At the end of each switch animation on an AccOverlayTipsPopup, sets the switch checked and posts
 * message 1 to the popup's autoCloseHandler 2000 ms later.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchAnimationEndListener extends AnimatorListenerAdapter
{
    final AccOverlayTipsPopup receiver;

    SwitchAnimationEndListener(AccOverlayTipsPopup receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        receiver.switchButton.setChecked(true);
        receiver.autoCloseHandler.sendEmptyMessageDelayed(1, 2000);
    }
}
