/*
 * At the end of each hand animation, sets the switch to its final state and posts message 1 two
 * seconds later. AccessTipsHandler then starts the next pass, which keeps the animation looping.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HandleAnimationEndListener extends AnimatorListenerAdapter
{
    final AccessOverlayTipsDialog dialog;

    HandleAnimationEndListener(AccessOverlayTipsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        dialog.switchButton.setChecked(dialog.isSwitchOn());
        dialog.handler.sendEmptyMessageDelayed(1, 2000);
    }
}
