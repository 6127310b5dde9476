/*
 * File-scan callback that keeps the base class's handling of each found file and, when the
 * constructor flag is set, also records that file's path as scanned in the given AppJunkInfo.
 */
package com.alterel.junk.scan;

import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.files.FileScanCallback;

class SizeRecordingCallback extends FileScanCallback {
    final RubbishFileScanTask scanner;
    final boolean recordSizes;
    final AppJunkInfo junkInfo;

    SizeRecordingCallback(RubbishFileScanTask rubbishFileScanTask, boolean z, AppJunkInfo appJunkInfo) {
        this.scanner = rubbishFileScanTask;
        this.recordSizes = z;
        this.junkInfo = appJunkInfo;
    }

    @Override // com.alterel.junk.files.FileScanCallback
    public void onFileFound(String str, long j, int i, int i2, int i3) {
        // The base handling runs first, whatever the flag.
        super.onFileFound(str, j, i, i2, i3);
        if (this.recordSizes) {
            this.junkInfo.addScannedPath(str);
        }
    }
}
