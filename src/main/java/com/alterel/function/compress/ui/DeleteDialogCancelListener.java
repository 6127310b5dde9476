package com.alterel.function.compress.ui;

import android.content.DialogInterface;

/**
 * Dismissing the delete dialog keeps the file.
 */
class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    final CompressResultView view;

    DeleteDialogCancelListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
