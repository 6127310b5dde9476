/*
 * Progress stop check that mirrors the shared stop signal directly. Unlike the null-tolerant
 * checkers, isStop dereferences the signal, so it must not be null.
 */
package com.alterel.junk.scan;

import com.alterel.util.IProgressCtrl;

class ScanStopChecker implements IProgressCtrl {
    final RubbishFileScanTask scanner;
    final ScanStopSignal stopSource;

    ScanStopChecker(RubbishFileScanTask rubbishFileScanTask, ScanStopSignal stopSignal) {
        this.scanner = rubbishFileScanTask;
        this.stopSource = stopSignal;
    }

    @Override // com.alterel.util.IProgressCtrl
    public boolean isStop() {
        return this.stopSource.isStopped();
    }
}
