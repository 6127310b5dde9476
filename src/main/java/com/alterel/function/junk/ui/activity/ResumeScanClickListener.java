/*
 * Cancel button of the stop-scan dialog: it resumes the junk engine that BackPressClickListener
 * paused, so scanning continues and the page stays open.
 */
package com.alterel.function.junk.ui.activity;

import android.content.DialogInterface;

class ResumeScanClickListener implements DialogInterface.OnClickListener {
    final BackPressClickListener owner;

    ResumeScanClickListener(BackPressClickListener listener) {
        owner = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.junkManager.resumeEngine();
    }
}
