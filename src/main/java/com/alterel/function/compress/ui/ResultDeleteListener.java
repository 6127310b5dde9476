package com.alterel.function.compress.ui;

import android.view.View;

/**
 * Asks before deleting the compressed video.
 */
class ResultDeleteListener implements View.OnClickListener {
    final CompressResultView view;

    ResultDeleteListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.showDeleteDialog(false, this.view.resultPath);
    }
}
