/*
 * A click on the got-it view starts the slide-out; slideOut's dismissing flag ignores repeat
 * clicks.
 */
package com.alterel.ui.b;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final NotificationCleanDialog dialog;

    DismissClickListener(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.slideOut();
    }
}
