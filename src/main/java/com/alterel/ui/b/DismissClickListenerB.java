/*
 * A click on the content box starts the B dialog's slide-out, which returns early once it is
 * already dismissing.
 */
package com.alterel.ui.b;

import android.view.View;

class DismissClickListenerB implements View.OnClickListener {
    private final NotificationCleanDialogB dialog;

    DismissClickListenerB(NotificationCleanDialogB dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.slideOut();
    }
}
