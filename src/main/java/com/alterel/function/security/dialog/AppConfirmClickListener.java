/*
 * Handles a click on an app row by opening a confirm dialog in the owning dialog's activity,
 * titled with the app's short name and showing the model's confirm text. The AppConfirmCallback
 * built here reads this object's listener and alertDialog when the user answers.
 */
package com.alterel.function.security.dialog;

import android.view.View;

import com.alterel.function.security.model.ScanResultModel;
import com.alterel.ui.widget.MyAlertDialog;
import com.cmcm.lite.R;

class AppConfirmClickListener implements View.OnClickListener {
    final UserCheckDialog dialog;
    final ScanResultModel model;
    final UserCheckDialog.UserCheckActionListener listener;
    final MyAlertDialog alertDialog;
    AppConfirmClickListener(UserCheckDialog userCheckDialog, ScanResultModel model, UserCheckDialog.UserCheckActionListener listener, MyAlertDialog alertDialog) {
        this.dialog = userCheckDialog;
        this.model = model;
        this.listener = listener;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // The confirm dialog opens even when listener is null, because AppConfirmCallback checks
        // the listener for null itself before using it.
        new ConfirmDialog(this.dialog.activity).showConfirm(this.dialog.activity.getString(R.string.app_short_name),
                this.model.getConfirmText(),
                this.dialog.activity.getString(R.string.security_dialog_button_text_ok),
                this.dialog.activity.getString(R.string.security_dialog_button_text_no),
                false,
                new AppConfirmCallback(this));
    }
}
