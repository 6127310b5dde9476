/*
 * Progress stop check that reports stopped only when a signal is present and stopped; a null
 * signal never stops.
 */
package com.alterel.junk.scan;

import com.alterel.util.IProgressCtrl;

class NullSafeStopChecker implements IProgressCtrl {
    final RubbishFileScanTask scanner;
    final ScanStopSignal stopSource;

    NullSafeStopChecker(RubbishFileScanTask rubbishFileScanTask, ScanStopSignal stopSignal) {
        this.scanner = rubbishFileScanTask;
        this.stopSource = stopSignal;
    }

    @Override // com.alterel.util.IProgressCtrl
    public boolean isStop() {
        return this.stopSource != null && this.stopSource.isStopped();
    }
}
