package com.alterel.junk.engine;

import com.alterel.junk.callback.ScanCallback;

/**
 * Posts empty message 6 to the engine handler on event type 0 and ignores every other type.
 */
class ScanCompleteCallback implements ScanCallback {
    final ScanStarter owner;

    ScanCompleteCallback(final ScanStarter task) {
        owner = task;
    }

    @Override
    public void onScanEvent(int type, int arg1, int arg2, Object obj) {
        if (type == 0) {
            owner.engine.handler.sendEmptyMessage(6);
        }
    }
}
