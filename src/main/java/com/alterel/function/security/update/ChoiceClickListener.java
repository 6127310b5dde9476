package com.alterel.function.security.update;

import android.content.DialogInterface;

/** Update, on the new-version dialog: shows the download progress and lets the updater go on. */
class ChoiceClickListener implements DialogInterface.OnClickListener {
    final LibUpdateDialog owner;
    final int size;

    ChoiceClickListener(LibUpdateDialog owner, int size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showProgressDialog(size);
        owner.notifyWaiters();
    }
}
