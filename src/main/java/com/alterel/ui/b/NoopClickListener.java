/*
 * Click listener with an empty body; setting it makes the ripple view clickable, so taps there are
 * consumed and do nothing.
 */
package com.alterel.ui.b;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    private final NotificationCleanDialog dialog;

    NoopClickListener(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

    }
}
