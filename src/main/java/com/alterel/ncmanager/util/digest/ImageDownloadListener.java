/*
 * Handles scan events from the header image download. On success it swaps the new image in through
 * the downloader; on failure it removes the temp file. Every event is logged through the
 * downloader's gated log.
 */
package com.alterel.ncmanager.util.digest;

import com.alterel.ncmanager.data.report.DataLogger;

class ImageDownloadListener implements AbstractDownloader.ScanListener {

    final NotificationImageDownloader manager;

    ImageDownloadListener(final NotificationImageDownloader manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(final int type, final int param1, final int param2, final Object object) {
        manager.log("NotificationImageDownloader", "nType=" + type + ",nParam1=" + param1 + ",obj="+object);
        // Type 3 with param1 1000 is the success case. The old image is deleted before
        // finishDownload copies the temp file to the image path.
        if((3 == type) && (1000 == param1)) {
            manager.log("NotificationImageDownloader", "end_download and success");
            manager.deleteImage();
            manager.finishDownload();
            DataLogger.log("NotificationImageDownloader", "cloud junk header image download success!"); // TODO for data collect
        } else if(3 == type) {
            DataLogger.log("NotificationImageDownloader", "cloud junk header image download error!"); // TODO for data collect
            manager.log("NotificationImageDownloader", "end_download and No success!!!");
            manager.deleteTempFile();
        }
    }
}
