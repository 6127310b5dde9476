/*
 * Adapts the shared ScanStopSignal to the CleanCallbacks cancel check, so cancellation is
 * requested whenever the scan's stop signal reports stopped.
 */
package com.alterel.junk.scan;

import com.alterel.cleancloud.CleanCallbacks;

class CancelableStopCheck implements CleanCallbacks.CancelChecker {
    final RubbishFileScanTask.ScanSession listener;
    final ScanStopSignal stopSource;

    CancelableStopCheck(RubbishFileScanTask.ScanSession scanSession, ScanStopSignal stopSignal) {
        this.listener = scanSession;
        this.stopSource = stopSignal;
    }

    @Override // com.alterel.cleancloud.CleanCallbacks.CancelChecker
    public boolean shouldCancel() {
        // There is no null check, so a null signal makes this throw.
        return this.stopSource.isStopped();
    }
}
