package com.alterel.function.security.update;

import android.content.DialogInterface;

/** Back or an outside tap while the update is being checked: the update is cancelled. */
class CancelKeyListener implements DialogInterface.OnCancelListener {
    final LibUpdateDialog owner;

    CancelKeyListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancel();
    }
}
