package com.alterel.function.compress.ui;

import android.content.DialogInterface;

import com.alterel.function.compress.report.ErrorDialogReporter;

/**
 * "OK" on the error dialog removes the processing overlay, back to the list.
 */
class ErrorDialogPositiveListener implements DialogInterface.OnClickListener {
    final CompressStandardFragment fragment;

    ErrorDialogPositiveListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.setProcessingVisible(false);
        ErrorDialogReporter.create((byte) 2).report();
    }
}
