package com.alterel.function.compress.ui;

import android.content.DialogInterface;

/**
 * "Cancel" on the delete dialog keeps the file.
 */
class DeleteDialogNegativeListener implements DialogInterface.OnClickListener {
    final CompressResultView view;

    DeleteDialogNegativeListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
