package com.alterel.function.compress.ui;

import android.media.MediaScannerConnection;

/**
 * Off the main thread once the result page is gone: lets the media store know the compressed video
 * that is kept, so the gallery lists it.
 */
class CleanupRunnable implements Runnable {
    final CompressResultView view;

    CleanupRunnable(CompressResultView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.view.resultDeleted && this.view.resultPath != null) {
            MediaScannerConnection.scanFile(this.view.context, new String[]{this.view.resultPath}, null, null);
        }
    }
}
