/*
 * Handles CmAlertDialog's right button: it dismisses the dialog, then calls the builder's positive
 * listener, if set, with BUTTON_POSITIVE as the button id.
 */
package com.alterel.function.msgprivacy.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final CmAlertDialog.Builder builder;
    final CmAlertDialog dialog;

    PositiveClickListener(CmAlertDialog.Builder builder, CmAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the listener sees a closed dialog.
        dialog.dismiss();
        if (builder.positiveListener != null)
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
