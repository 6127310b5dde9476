package com.alterel.function.compress.ui;

import android.view.View;

/**
 * The overlay's second button also asks whether to stop, as back does.
 */
class ProcessingResultClickListener implements View.OnClickListener {
    final CompressProcessingView view;

    ProcessingResultClickListener(CompressProcessingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.showCancelDialog();
    }
}
