package com.alterel.function.junk.ui.fragment;

import android.os.SystemClock;

/**
 * Starts the scan after the scan page has been drawn for the first time: message 51 to the
 * fragment's handler, which runs the scan on a later main-thread pass.
 */
class ScanDispatchDrawListener implements JunkFragmentContainer.DispatchDrawListener {
    final JunkScanFragment fragment;

    ScanDispatchDrawListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDispatchDraw() {
        if (!this.fragment.mFirstShow) {
            return;
        }
        this.fragment.mFirstShow = false;
        this.fragment.mPrepareTime = SystemClock.uptimeMillis();
        this.fragment.mMsgHandler.sendEmptyMessage(51);
    }

    @Override
    public String getStateDescription() {
        return "SCANNING: " + this.fragment.mScanActive + " CLEANING:" + this.fragment.mCleanRequested;
    }
}
