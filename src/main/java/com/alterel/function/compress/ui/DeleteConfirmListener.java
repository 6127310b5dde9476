package com.alterel.function.compress.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * "Delete" on the delete dialog: deletes the file, hides its panel and reports it.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CompressResultView view;
    final boolean isSource;
    final String filePath;

    DeleteConfirmListener(CompressResultView view, boolean isSource, String filePath) {
        this.view = view;
        this.isSource = isSource;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.view.deleteFile(this.filePath);
        if (this.isSource) {
            this.view.originalDeleted = true;
            this.view.originalPanel.setVisibility(View.GONE);
            this.view.reportStatus(false, (byte) 4);
        } else {
            this.view.resultDeleted = true;
            this.view.resultPanel.setVisibility(View.GONE);
            this.view.reportStatus(true, (byte) 7);
        }
    }
}
