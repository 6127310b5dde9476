package com.alterel.function.junk.ui.fragment;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkEngine;

/**
 * Hands the engine's messages, which come on the engine's worker thread, to the scan fragment's
 * main-thread handler. A found item is handed on as its size.
 */
class ScanEngineCallback implements IJunkEngine.JunkEngineCallback {
    final JunkScanFragment fragment;

    ScanEngineCallback(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEngineMessage(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 0:
            case 10:
            case 28:
            case 81:
            case 1000000001:
                this.fragment.mMsgHandler.sendMessage(this.fragment.mMsgHandler.obtainMessage(what, arg1, arg2, obj));
                return;
            case 16:
                if (obj instanceof JunkInfoBase) {
                    long size = ((JunkInfoBase) obj).getSize();
                    this.fragment.mMsgHandler.sendMessage(this.fragment.mMsgHandler.obtainMessage(what, 0, 0, Long.valueOf(size)));
                }
                return;
            default:
                return;
        }
    }
}
