/*
 * Forwards a click on the intercept view to the content box, which runs DismissClickListenerB and
 * starts the slide-out.
 */
package com.alterel.ui.b;

import android.view.View;

class PerformClickListener implements View.OnClickListener {
    private final NotificationCleanDialogB dialog;

    PerformClickListener(NotificationCleanDialogB dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //noinspection ConstantConditions
        dialog.contentBox.performClick();
    }
}
