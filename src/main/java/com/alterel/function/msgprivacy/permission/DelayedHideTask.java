/*
 * Runnable that starts the ripple on the popup's rippleView; that field must be set before the
 * task runs, since it is used without a null check.
 */
package com.alterel.function.msgprivacy.permission;

class DelayedHideTask implements Runnable
{
    final AccOverlayTipsPopup receiver;

    DelayedHideTask(AccOverlayTipsPopup receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        receiver.rippleView.startRipple();
    }
}
