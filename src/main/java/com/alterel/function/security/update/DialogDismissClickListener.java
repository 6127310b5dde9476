/*
 * Negative-button handler for the progress dialog that only dismisses it. The dialog's dismiss
 * listener then cancels the owning update.
 */
package com.alterel.function.security.update;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

    final LibUpdateDialog owner;

    DialogDismissClickListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
