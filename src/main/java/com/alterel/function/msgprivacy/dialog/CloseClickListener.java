/*
 * Handles the close control of MessagePrivacyPermissionWarnDialog by dismissing the dialog first
 * and then reporting onClose to its callback, if there is one.
 */
package com.alterel.function.msgprivacy.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final MessagePrivacyPermissionWarnDialog dialog;

    CloseClickListener(MessagePrivacyPermissionWarnDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onClose();
        }
    }


}
