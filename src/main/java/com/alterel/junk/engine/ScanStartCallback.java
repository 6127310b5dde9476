package com.alterel.junk.engine;

import com.alterel.junk.callback.ScanCallback;
import com.alterel.util.CountdownTimer;

/**
 * On event 0 it arms a countdown timer over the engine's pending count and posts message 4. On
 * event 1 it forwards the payload as message 120, and it ignores other types.
 */
class ScanStartCallback implements ScanCallback {
    final ScanStarter owner;

    ScanStartCallback(ScanStarter task) {
        owner = task;
    }

    @Override
    public void onScanEvent(int type, int flag, int subtype, Object obj) {
        switch (type) {
            case 0: {
                CountdownTimer timer = new CountdownTimer(owner.engine.new TimeoutTask(), 0);
                // Unlike the APK callback, this timer gets a fixed 1100 rather than a sum of
                // engine limits.
                timer.setup(owner.engine.pendingCount, 1100, true);
                timer.start();
                owner.engine.handler.sendEmptyMessage(4);
                break;
            }
            case 1:
                owner.engine.handler.sendMessage(owner.engine.handler.obtainMessage(120, obj));
                break;
            default:
                break;
        }
    }
}
