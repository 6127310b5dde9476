package com.alterel.function.msgprivacy.permission;

import android.view.View;

/**
 * Close button handler; it dismisses, the same as back.
 */
class CloseClickListener implements View.OnClickListener
{
    final AccessOverlayTipsDialog dialog;

    CloseClickListener(AccessOverlayTipsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
