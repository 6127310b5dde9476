package com.alterel.function.security.update;

import android.content.DialogInterface;

/** Back on the new-version dialog: as Cancel. */
class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final LibUpdateDialog owner;

    ConfirmCancelListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
        owner.cancel();
        owner.notifyWaiters();
    }
}
