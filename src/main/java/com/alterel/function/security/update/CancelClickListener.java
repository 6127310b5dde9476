package com.alterel.function.security.update;

import android.content.DialogInterface;

/** Stop, while the update is being checked: the update is cancelled. */
class CancelClickListener implements DialogInterface.OnClickListener {
    final LibUpdateDialog owner;

    CancelClickListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancel();
    }
}
