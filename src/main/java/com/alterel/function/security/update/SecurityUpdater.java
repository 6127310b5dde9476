package com.alterel.function.security.update;

import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.download.AbstractDownloader;
import com.ixvatra.security.update.download.HttpDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Virus-library update. Reads the version file at the address ("version=V", "size=BYTES" and one
 * "file=NAME" a line, the files sitting beside it) and, when V is newer than the current version,
 * downloads the files into the download folder. Reports to the listener with step 1 (check), 2
 * (download progress, bytes in code) or 3 (done) and a status: 100001 newer version found (code =
 * size, data = version), 100011 downloaded (data = version), 100012 already current, 100002 version
 * file not fetched, 100013 a file not fetched, 100014 cancelled, 100015 version file unreadable.
 */
public class SecurityUpdater {
    static final int FOUND = 100001;
    static final int FETCH_FAILED = 100002;
    static final int DOWNLOADED = 100011;
    static final int UP_TO_DATE = 100012;
    static final int DOWNLOAD_FAILED = 100013;
    static final int CANCELLED = 100014;
    static final int BAD_VERSION_FILE = 100015;

    private final String currentVersion;
    private final String iniPath;
    private final String downloadDir;
    private final String url;
    private final AbstractDownloader.DownloadListener listener;
    /** Downloads even when the version file names no newer version. */
    private final boolean force;
    private volatile boolean cancelled;
    private volatile AbstractDownloader downloader;

    public SecurityUpdater(String currentVersion, String iniPath, String downloadDir, String url,
            AbstractDownloader.DownloadListener listener, boolean force) {
        this.currentVersion = currentVersion;
        this.iniPath = iniPath;
        this.downloadDir = downloadDir;
        this.url = url;
        this.listener = listener;
        this.force = force;
    }

    public void cancel() {
        cancelled = true;
        AbstractDownloader d = downloader;
        if (d != null) {
            d.setCancelled(true);
        }
    }

    /** Runs the whole check and download on the caller's thread. */
    public void start() {
        new File(iniPath).getParentFile().mkdirs();
        if (!fetch(url, iniPath, 1)) {
            report(3, cancelled ? CANCELLED : FETCH_FAILED, 0, null);
            return;
        }
        String version = null;
        int size = 0;
        List<String> files = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new FileReader(iniPath))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if ("version".equals(key)) {
                    version = value;
                } else if ("size".equals(key)) {
                    size = Integer.parseInt(value);
                } else if ("file".equals(key) && value.length() > 0) {
                    files.add(value);
                }
            }
        } catch (Exception e) {
            version = null;
        }
        if (version == null || files.isEmpty()) {
            report(3, BAD_VERSION_FILE, 0, null);
            return;
        }
        if (!force && VersionUtils.compareVersions(version, currentVersion) <= 0) {
            report(3, UP_TO_DATE, 0, version);
            return;
        }
        // The listener may hold this thread here while the user decides, and cancel meanwhile.
        report(1, FOUND, size, version);
        new File(downloadDir).mkdirs();
        String base = url.substring(0, url.lastIndexOf('/') + 1);
        for (String name : files) {
            if (cancelled || !fetch(base + name, downloadDir + File.separator + name, 2)) {
                report(3, cancelled ? CANCELLED : DOWNLOAD_FAILED, 0, null);
                return;
            }
        }
        report(3, DOWNLOADED, size, version);
    }

    private boolean fetch(String from, String to, final int step) {
        if (cancelled) {
            return false;
        }
        HttpDownloader d = new HttpDownloader();
        downloader = d;
        boolean ok = d.download(from, to, new AbstractDownloader.DownloadListener() {
            @Override
            public void onProgress(int stage, int errorCode, int downloadedBytes, Object data) {
                if (step == 2 && stage == 2) {
                    report(2, FOUND, downloadedBytes, null);
                }
            }
        }, null);
        downloader = null;
        return ok && !cancelled;
    }

    private void report(int step, int status, int code, Object data) {
        if (listener != null) {
            listener.onProgress(step, status, code, data);
        }
    }
}
