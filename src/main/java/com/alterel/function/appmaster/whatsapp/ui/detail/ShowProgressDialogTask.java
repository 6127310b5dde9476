package com.alterel.function.appmaster.whatsapp.ui.detail;

import com.alterel.function.appmaster.whatsapp.ui.DeleteProgressDialog;

/**
 * Task to show the delete progress dialog on UI thread
 */
class ShowProgressDialogTask implements Runnable {
    final DeleteProgressListener owner;

    ShowProgressDialogTask(DeleteProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dialog is stored in selectionHelper, which UpdateProgressTask and RefreshListsTask
        // check for null before use.
        owner.activity.selectionHelper = new DeleteProgressDialog(owner.activity, new ProgressDialogCallback(this));
    }
}
