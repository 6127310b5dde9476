/*
 * Dialog button handler that passes the finding it was built with to the listener's
 * onSecondaryAction. It does not dismiss the dialog and ignores which button index was pressed.
 */
package com.alterel.function.security.dialog;

import android.content.DialogInterface;

import com.alterel.function.security.model.ScanMalApkModel;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final SecurityVirusDialog dialog;
    final SecurityVirusDialog.VirusActionListener listener;
    final ScanMalApkModel model;

    ConfirmClickListener(final SecurityVirusDialog dialog, final SecurityVirusDialog.VirusActionListener listener, final ScanMalApkModel model) {
        this.dialog = dialog;
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With no listener the click has no effect.
        if (listener != null) {
            listener.onSecondaryAction(model);
        }
    }
}
