/*
 * Routes handler messages to the adapter: code 1 calls showProgress, code 2 calls finishPending,
 * and any other code is ignored.
 */
package com.alterel.function.security;

import android.os.Handler;
import android.os.Message;

class ScanResultHandler extends Handler {

    final SecurityScanResultAdapter adapter;

    ScanResultHandler(SecurityScanResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            adapter.showProgress();
        } else if (msg.what == 2) {
            adapter.finishPending();
        }
    }
}
