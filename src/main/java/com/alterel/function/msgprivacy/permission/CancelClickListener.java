package com.alterel.function.msgprivacy.permission;

import android.view.View;

/**
 * Cancel click; it also only dismisses, the same as retry.
 */
class CancelClickListener implements View.OnClickListener
{
    final AccOverlayTipsPopup receiver;

    CancelClickListener(AccOverlayTipsPopup receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v)
    {
        receiver.dismiss();
    }
}
