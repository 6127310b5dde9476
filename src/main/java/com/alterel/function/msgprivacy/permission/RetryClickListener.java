/*
 * The popup is fixed at construction and must not be null, since onClick calls its dismiss without
 * a check.
 */
package com.alterel.function.msgprivacy.permission;

import android.view.View;

/**
 * Retry click; it only dismisses the popup.
 */
class RetryClickListener implements View.OnClickListener
{
    final AccOverlayTipsPopup receiver;

    RetryClickListener(AccOverlayTipsPopup receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v)
    {
        receiver.dismiss();
    }
}
