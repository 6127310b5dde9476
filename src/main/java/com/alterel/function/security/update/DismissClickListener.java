package com.alterel.function.security.update;

import android.content.DialogInterface;

/** OK on a result dialog. */
class DismissClickListener implements DialogInterface.OnClickListener {
    final LibUpdateDialog owner;

    DismissClickListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
