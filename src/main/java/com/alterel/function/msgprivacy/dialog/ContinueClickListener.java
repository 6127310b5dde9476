/*
 * Handles the continue control of MessagePrivacyPermissionWarnDialog by dismissing the dialog
 * first and then reporting onClick to its callback, if there is one.
 */
package com.alterel.function.msgprivacy.dialog;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final MessagePrivacyPermissionWarnDialog dialog;

    ContinueClickListener(MessagePrivacyPermissionWarnDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onClick();
        }
    }

}
