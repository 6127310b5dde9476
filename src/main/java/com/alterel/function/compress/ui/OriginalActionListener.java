package com.alterel.function.compress.ui;

import android.view.View;

/**
 * Plays the original video.
 */
class OriginalActionListener implements View.OnClickListener {
    final CompressResultView view;

    OriginalActionListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MediaPlayerActivity.start(this.view.context, 1, this.view.originalPath, false);
        this.view.reportStatus(false, (byte) 2);
    }
}
