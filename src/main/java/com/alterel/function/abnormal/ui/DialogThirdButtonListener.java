/*
 * Click listener for a dialog's third button: any click closes the held DialogBuilder with code
 * 4321, distinct from the 1111 and 1234 the other buttons pass.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogThirdButtonListener implements View.OnClickListener {
    final AbnormalNotifyActivity activity;
    final DialogBuilder dialog;

    DialogThirdButtonListener(AbnormalNotifyActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close(4321);
    }
}
