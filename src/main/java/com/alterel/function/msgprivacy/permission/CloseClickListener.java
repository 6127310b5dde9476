package com.alterel.function.msgprivacy.permission;

import android.view.View;

/**
 * Close button handler; it goes through dismiss3, the same path as back.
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
        dialog.dismiss3();
    }
}
