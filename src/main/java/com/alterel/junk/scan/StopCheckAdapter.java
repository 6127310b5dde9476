/*
 * Answers the cloud library's cancel check by asking the given scan control whether it has
 * stopped; the stored task is not used by the check.
 */
package com.alterel.junk.scan;

import com.alterel.cleancloud.CleanCallbacks;

class StopCheckAdapter implements CleanCallbacks.CancelChecker {
    final SdCardCacheScanTask scanner;
    final ScanControl stopSource;

    StopCheckAdapter(SdCardCacheScanTask scanTask, ScanControl control) {
        this.scanner = scanTask;
        this.stopSource = control;
    }

    @Override
    public boolean shouldCancel() {
        return stopSource.isStopped();
    }
}
