/*
 * Applies one found media file on the UI thread. It binds the file to the card proxy while the
 * data model is still scanning, adds its size to the activity's running storage total, and
 * refreshes the storage text.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.util.SizeFormatter;
import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.cmcm.lite.R;

class ScanProgressRunnable implements Runnable {

    final ScanProgressListener listener;
    final MediaFile progress;

    ScanProgressRunnable(final ScanProgressListener listener,
                         final MediaFile progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.listener.scanTask.activity.cardProxy != null &&
                this.listener.scanTask.activity.cardDataModel.isScanning()) {
            this.listener.scanTask.activity.cardProxy.bindItem(this.progress);
        }
        // The size is added even when the item is not bound, so the total counts every file
        // reported. For example, a 2 MB total plus a 500 KB file gives 2.5 MB.
        this.listener.scanTask.activity.storageBytes += this.progress.size;
        if (this.listener.scanTask.activity.storageView != null) {
            this.listener.scanTask.activity.storageView
                    .setText(this.listener.scanTask.activity.getString(R.string.whatsapp_main_header_card_storage,
                            SizeFormatter.formatSize(this.listener.scanTask.activity.storageBytes)));
        }
    }

}
