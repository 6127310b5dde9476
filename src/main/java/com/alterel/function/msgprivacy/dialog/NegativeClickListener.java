/*
 * Handles CmAlertDialog's left button: it dismisses the dialog, then calls the builder's negative
 * listener, if set, with BUTTON_NEGATIVE as the button id.
 */
package com.alterel.function.msgprivacy.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final CmAlertDialog.Builder builder;
    final CmAlertDialog dialog;

    NegativeClickListener(CmAlertDialog.Builder builder, CmAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the listener sees a closed dialog.
        dialog.dismiss();
        if (builder.negativeListener == null) {
        } else
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
