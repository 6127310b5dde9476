package com.alterel.function.compress.ui;

import android.view.View;

/**
 * Asks before deleting the original video.
 */
class OriginalDeleteListener implements View.OnClickListener {
    final CompressResultView view;

    OriginalDeleteListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.showDeleteDialog(true, this.view.originalPath);
    }
}
