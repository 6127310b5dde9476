/*
 * Cancels the owning update whenever the progress dialog is dismissed, so dismissals on the
 * success and failure paths also clear the stored downloading flag.
 */
package com.alterel.function.security.update;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final LibUpdateDialog owner;

    DialogDismissListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.cancel();
    }
}
