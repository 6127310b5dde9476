package com.alterel.function.compress.ui;

import android.view.View;

/**
 * The overlay's stop button asks whether to stop.
 */
class ProcessingStopClickListener implements View.OnClickListener {
    final CompressProcessingView view;

    ProcessingStopClickListener(CompressProcessingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.showCancelDialog();
    }
}
