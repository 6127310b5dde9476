/*
 * Click listener whose onClick has an empty body; setting it on a view makes clicks there have no
 * effect.
 */
package com.alterel.function.msgprivacy.permission;

import android.view.View;

class NoopClickListener implements View.OnClickListener
{
    final AccOverlayTipsPopup receiver;

    NoopClickListener(AccOverlayTipsPopup receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v)
    {
    }
}
