package com.alterel.function.compress.ui;

import android.content.DialogInterface;

import com.alterel.function.compress.report.StopDialogReporter;

/**
 * "Stop" on the stop dialog: reports the cancel and stops the compression; the task then tells
 * the fragment, which removes the overlay.
 */
class StopDialogPositiveListener implements DialogInterface.OnClickListener {
    final CompressStandardFragment fragment;

    StopDialogPositiveListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.onProcessingCancel();
        if (this.fragment.compressHelper != null) {
            this.fragment.compressHelper.cancel();
        }
        StopDialogReporter.create((byte) 2).report();
    }
}
