package com.alterel.function.security.update;

import android.content.DialogInterface;

/** Cancel, on the new-version dialog: the update is cancelled and the waiting updater woken. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final LibUpdateDialog owner;

    ConfirmClickListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancelled = true;
        owner.cancel();
        owner.notifyWaiters();
    }
}
