package com.alterel.function.compress.ui;

import android.content.DialogInterface;

import com.alterel.function.compress.report.StopDialogReporter;

/**
 * Dismissing the stop dialog lets the compression go on.
 */
class StopDialogCancelListener implements DialogInterface.OnCancelListener {
    final CompressStandardFragment fragment;

    StopDialogCancelListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        StopDialogReporter.create((byte) 3).report();
    }
}
