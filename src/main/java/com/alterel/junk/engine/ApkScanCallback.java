/*
 * On event 0 it arms a countdown timer over the engine's pending count and posts message 25. On
 * event 1 it reports the string payload as APK file status to the data manager, and it ignores
 * other types.
 */
package com.alterel.junk.engine;

import com.alterel.junk.callback.ScanCallback;
import com.alterel.util.CountdownTimer;

class ApkScanCallback implements ScanCallback {
    final ScanStarter owner;

    ApkScanCallback(final ScanStarter task) {
        owner = task;
    }

    @Override
    public void onScanEvent(int type, int flag, int subtype, Object obj) {
        switch (type) {
            case 0: {
                CountdownTimer timer = new CountdownTimer(owner.engine.new TimeoutTask(), 0);
                // The timeout adds a fixed 2000 to timeScaleCleanFileInfo and maxPendingLimit, so
                // it grows with both engine limits.
                timer.setup(owner.engine.pendingCount, JunkEngine.timeScaleCleanFileInfo + 2000 + JunkEngine.maxPendingLimit, true);
                timer.start();
                owner.engine.handler.sendEmptyMessage(25);
                break;
            }
            case 1:
                owner.engine.junkDataManager.reportStatus(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE, (String) obj);
                break;
            default:
                break;
        }
    }
}
