package com.alterel.function.junk.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alterel.function.junk.adapter.ScanStatus;

/**
 * Runs the engine's scan messages on the main thread: 51 starts the scan, 0 and 81 show the path
 * being scanned, 10 moves the progress, 16 adds a found item's size, 28 ends the scan.
 */
class ScanMessageHandler extends Handler {
    final JunkScanFragment fragment;

    ScanMessageHandler(JunkScanFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.mDestroyed) {
            return;
        }
        switch (msg.what) {
            case 0:
            case 81:
                if (msg.obj != null) {
                    this.fragment.mTitleLayout.setText(msg.obj.toString(), "");
                }
                return;
            case 10:
                // arg1 of arg2 units of work more are done.
                if (msg.arg2 > 0) {
                    this.fragment.mProgressTicker.addProgress(msg.arg1 * 100 / msg.arg2);
                }
                return;
            case 16:
                if (msg.obj instanceof Long) {
                    this.fragment.mScannedSize += (Long) msg.obj;
                    this.fragment.refreshSize();
                }
                return;
            case 28:
                this.fragment.mScanActive = false;
                this.fragment.mScanFinished = true;
                return;
            case 51:
                this.fragment.mScanActive = true;
                this.fragment.mScanStartTime = SystemClock.uptimeMillis();
                this.fragment.startScan();
                return;
            case 1000000001:
                if (msg.obj instanceof ScanStatus) {
                    this.fragment.mTotalCount = ((ScanStatus) msg.obj).percent;
                }
                return;
            default:
                return;
        }
    }
}
