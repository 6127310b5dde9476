/*
 * Receives download progress for LibDownloader's background update and acts on the status argument
 * alone. Status 100011 moves the staged files into the library directory, stores the version from
 * result when it is a String, and clears the downloading flags. Statuses 100002 and 100012 to
 * 100016 only clear the flags, and 100001 or any other status leaves them set.
 */
package com.alterel.function.security.update;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.download.AbstractDownloader;

class LibUpdateListener implements AbstractDownloader.DownloadListener {

    final LibDownloader downloader;

    LibUpdateListener(LibDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onProgress(int step,
                           int status,
                           int code,
                           Object result) {
        switch (status) {
            case 100011: {
                // downloaded: move the files into the library dir and store the new version
                downloader.copyFiles(downloader.downloadDir, downloader.libPath);
                if (result instanceof String) {
                    String version = (String) result;
                    CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setCmSecurityAntiyDataVersion(version);
                }
                downloader.resetDownloading();
                break;
            }
            case 100001:
                break;
            case 100002:
            case 100012:
            case 100013:
            case 100014:
            case 100015:
            case 100016: {
                downloader.resetDownloading();
                break;
            }
            default:
                break;
        }
    }
}
