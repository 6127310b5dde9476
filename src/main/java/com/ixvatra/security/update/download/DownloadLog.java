package com.ixvatra.security.update.download;

import com.alterel.util.OpLog;

/**
 * The downloads' log, kept in the op log under the "Download" tag.
 */
public class DownloadLog {
    private static final DownloadLog sInstance = new DownloadLog();

    public static DownloadLog getInstance() {
        return sInstance;
    }

    public void log(String message) {
        OpLog.log("Download", message);
    }
}
