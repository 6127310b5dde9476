package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.ui.widget.AnimatedNumberController;

/**
 * Keeps the size the number view has shown so far.
 */
class ScanSizeProgressListener implements AnimatedNumberController.ProgressListener {
    final JunkScanFragment fragment;

    ScanSizeProgressListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long up) {
        this.fragment.mRecordedSize = up;
    }
}
