/*
 * Forwards junk engine events to WhatsAppJunkScanner. Message 28 collects the scan results and
 * message 13 drops the junk size from the total; both then report onEnd with the milliseconds
 * elapsed since startTime. Other messages are ignored.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.SystemClock;

import com.alterel.junk.engine.IJunkEngine;
import com.alterel.util.DebugLog;

class ScanEngineListener implements IJunkEngine.JunkEngineCallback {
    final WhatsAppJunkScanner owner;

    ScanEngineListener(WhatsAppJunkScanner whatsappjunkscanner) {
        owner = whatsappjunkscanner;
    }

    @Override
    public void onEngineMessage(int i, int j, int k, Object obj) {
        switch (i) {
            // the removed junk no longer counts toward the total
            case 13:
                owner.totalSize = owner.totalSize - owner.junkSize;
                owner.junkSize = 0L;
                if (owner.callback != null) {
                    // Elapsed time uses elapsedRealtime, the same clock scan and clean use for
                    // startTime, so wall clock changes do not skew it; the long is cast to int.
                    owner.callback.onEnd(owner.name, (int) (SystemClock.elapsedRealtime() - owner.startTime));
                }
                break;
            case 28:
                long l = System.currentTimeMillis();
                owner.collectResult();
                DebugLog.logDebug("getResult time : " + (System.currentTimeMillis() - l));
                if (owner.callback != null) {
                    owner.callback.onEnd(owner.name, (int) (SystemClock.elapsedRealtime() - owner.startTime));
                }
                break;
            default:
                break;
        }
    }
}
