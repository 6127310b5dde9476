/*
 * Click listener for a dialog's first button: any click closes the held DialogBuilder with code
 * 1111, distinct from the 1234 and 4321 the other buttons pass.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogFirstButtonListener implements View.OnClickListener {
    final AbnormalNotifyActivity activity;
    final DialogBuilder dialog;

    DialogFirstButtonListener(AbnormalNotifyActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close(1111);
    }
}
