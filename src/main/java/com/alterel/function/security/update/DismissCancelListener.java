package com.alterel.function.security.update;

import android.content.DialogInterface;

/** Back on a result dialog: the update is over, so its downloading flag is cleared. */
class DismissCancelListener implements DialogInterface.OnCancelListener {
    final LibUpdateDialog owner;

    DismissCancelListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancel();
    }
}
