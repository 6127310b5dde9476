package com.alterel.function.msgprivacy.permission;

import android.view.View;

/**
 * Closes the tip when the close icon is tapped.
 */
class CloseClickListener2 implements View.OnClickListener {

    final NotificationAccessTipWindow owner;

    CloseClickListener2(NotificationAccessTipWindow window) {
        owner = window;
    }

    @Override
    public void onClick(View v) {
        owner.dismissTip();
    }

}
