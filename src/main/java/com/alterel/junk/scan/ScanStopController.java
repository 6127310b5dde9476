/*
 * Reports a scan as stopped exactly when the given scan control says so, so progress code can poll
 * it; the stored task is not consulted.
 */
package com.alterel.junk.scan;

import com.alterel.util.IProgressCtrl;

class ScanStopController implements IProgressCtrl {
    final SdCardCacheScanTask scanner;
    final ScanControl stopSource;
    
    ScanStopController(SdCardCacheScanTask scanTask, ScanControl control) {
        this.scanner = scanTask;
        this.stopSource = control;
    }

    @Override
    public boolean isStop() {
        return stopSource.isStopped();
    }
}
