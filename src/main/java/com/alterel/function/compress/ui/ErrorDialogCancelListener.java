package com.alterel.function.compress.ui;

import android.content.DialogInterface;

import com.alterel.function.compress.report.ErrorDialogReporter;

/**
 * Dismissing the error dialog removes the processing overlay, back to the list.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
    final CompressStandardFragment fragment;

    ErrorDialogCancelListener(CompressStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.setProcessingVisible(false);
        ErrorDialogReporter.create((byte) 2).report();
    }
}
