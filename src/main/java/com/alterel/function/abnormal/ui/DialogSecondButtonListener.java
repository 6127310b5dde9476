/*
 * Click listener for a dialog's second button: any click closes the held DialogBuilder with code
 * 1234, distinct from the 1111 and 4321 the other buttons pass.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogSecondButtonListener implements View.OnClickListener {
    final AbnormalNotifyActivity activity;
    final DialogBuilder dialog;

    DialogSecondButtonListener(AbnormalNotifyActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close(1234);
    }
}
