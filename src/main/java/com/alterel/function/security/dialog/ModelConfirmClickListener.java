/*
 * Handles a click on a malware finding by asking the user to confirm with the model's confirm
 * text. A positive answer reaches ModelConfirmCallback, which calls onPrimaryAction with this
 * model and then closes alertDialog if it is showing.
 */
package com.alterel.function.security.dialog;

import android.view.View;

import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.ui.widget.MyAlertDialog;
import com.cmcm.lite.R;

class ModelConfirmClickListener implements View.OnClickListener {
    final SecurityVirusDialog dialog;
    final SecurityVirusDialog.VirusActionListener listener;
    final ScanMalApkModel model;
    final MyAlertDialog alertDialog;

    ModelConfirmClickListener(final SecurityVirusDialog dialog, final SecurityVirusDialog.VirusActionListener listener, final ScanMalApkModel model, final MyAlertDialog alertDialog) {
        this.dialog= dialog;
        this.listener = listener;
        this.model = model;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Without a listener no confirm dialog is shown, which lets ModelConfirmCallback call the
        // listener without checking it for null.
        if (listener != null) {
            new ConfirmDialog(dialog.activity).showConfirm(dialog.activity.getString(R.string.app_short_name),
                    model.getConfirmText(),
                    dialog.activity.getString(R.string.security_dialog_button_text_ok),
                    dialog.activity.getString(R.string.security_dialog_button_text_no),
                    false,
                    new ModelConfirmCallback(this));
        }
    }
}
