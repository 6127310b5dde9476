package com.alterel.function.junk.ui.fragment;

/**
 * Starts the scan animation once the engine runs.
 */
class ScanStartRunnable implements Runnable {
    final JunkScanFragment fragment;

    ScanStartRunnable(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.mDestroyed) {
            return;
        }
        this.fragment.mCircleAnimView.start();
        this.fragment.mTitleLayout.startTitleAnimation();
    }
}
