/*
 * Click listener for the tip's close icon; it dismisses the owning window through dismissTip.
 */
package com.alterel.function.msgprivacy.permission;

import android.view.View;

class TipCloseClickListener implements View.OnClickListener {

    final NotificationAccessTipWindow owner;

    TipCloseClickListener(NotificationAccessTipWindow window) {
        owner = window;
    }

    @Override
    public void onClick(View v) {
        owner.dismissTip();
    }

}
