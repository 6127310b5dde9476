/*
 * Thread that runs the updater's start so the download work stays off the caller's thread. The
 * downloader reference is only stored.
 */
package com.alterel.function.security.update;

class DownloadThread extends Thread {

    final LibDownloader downloader;
    final SecurityUpdater task;

    DownloadThread(LibDownloader downloader, SecurityUpdater task) {
        this.downloader = downloader;
        this.task = task;
    }

    @Override
    public void run() {
        task.start();
    }
}
