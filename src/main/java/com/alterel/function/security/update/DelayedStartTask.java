/*
 * Runs the downloader's startDownload. If that reports failure, it clears both the in-memory and
 * the stored downloading flags so a later attempt can start.
 */
package com.alterel.function.security.update;

class DelayedStartTask implements Runnable {

    final LibDownloader downloader;

    DelayedStartTask(LibDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (!downloader.startDownload()) {
            downloader.resetDownloading();
        }
    }
}
