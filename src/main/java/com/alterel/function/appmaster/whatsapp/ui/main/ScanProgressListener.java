/*
 * Receives scan callbacks for ScanCompleteRunnable. It ignores progress sizes and passes each
 * found file to the UI thread as a ScanProgressRunnable.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.MediaScanner;

class ScanProgressListener implements MediaScanner.ScanCallback{

    final ScanCompleteRunnable scanTask;

    ScanProgressListener(final ScanCompleteRunnable scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void onProgress(final long size) {
    }

    @Override
    public void onFileFound(final MediaFile progress) {
        //如果已经扫描完成则不处理各项数据
        if (!this.scanTask.activity.scanning) {
            // Because this check happens before posting, no runnable is queued once scanning is
            // off.
            return;
        }
        this.scanTask.activity.runOnUiThread(new ScanProgressRunnable(this,
                progress));
    }

}
