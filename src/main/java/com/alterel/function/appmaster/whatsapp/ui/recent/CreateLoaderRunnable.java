/*
 * Runs on the UI thread to create the deletion progress dialog and store it in the activity's
 * mediaLoader field, with a LoaderCallback as its listener.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import com.alterel.function.appmaster.whatsapp.ui.DeleteProgressDialog;

class CreateLoaderRunnable implements Runnable {
    final ScanProgressCallback owner;
    CreateLoaderRunnable(ScanProgressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.mediaLoader = new DeleteProgressDialog(this.owner.activity, new LoaderCallback(this));
    }
}
