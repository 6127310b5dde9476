/*
 * Progress stop check that consults its own private reference to the stop signal, reporting not
 * stopped when that reference is null.
 */
package com.alterel.junk.scan;

import com.alterel.util.IProgressCtrl;

class SecondaryStopChecker implements IProgressCtrl {
    final RubbishFileScanTask scanner;
    final ScanStopSignal stopSource;
    private ScanStopSignal activeStopSource;

    SecondaryStopChecker(RubbishFileScanTask rubbishFileScanTask, ScanStopSignal stopSignal) {
        this.scanner = rubbishFileScanTask;
        this.stopSource = stopSignal;
        // isStop uses only this copy; stopSource starts out holding the same signal.
        this.activeStopSource = stopSignal;
    }

    @Override // com.alterel.util.IProgressCtrl
    public boolean isStop() {
        if (this.activeStopSource != null) {
            return this.activeStopSource.isStopped();
        }
        return false;
    }
}
