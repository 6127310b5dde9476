package com.alterel.function.compress.ui;

import android.view.View;

/**
 * Plays the compressed video.
 */
class ResultActionListener implements View.OnClickListener {
    final CompressResultView view;

    ResultActionListener(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MediaPlayerActivity.start(this.view.context, 1, this.view.resultPath, true);
        this.view.reportStatus(true, (byte) 5);
    }
}
