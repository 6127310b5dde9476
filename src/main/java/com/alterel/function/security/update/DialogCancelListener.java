/*
 * Cancel callback for the progress dialog. It calls the owner's cancel, which marks the update
 * stopped, clears the stored downloading flag and cancels the running task.
 */
package com.alterel.function.security.update;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final LibUpdateDialog owner;

    DialogCancelListener(LibUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.cancel();
    }
}
