package com.alterel.function.compress.ui;

import android.content.DialogInterface;

import com.alterel.function.compress.report.StopDialogReporter;

/**
 * "Cancel" on the stop dialog: the compression goes on.
 */
class StopDialogNegativeListener implements DialogInterface.OnClickListener {
    final CompressStandardFragment fragment;

    StopDialogNegativeListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StopDialogReporter.create((byte) 3).report();
    }
}
