/*
 * Singleton that starts a background download of the scan library without any UI.
 * startAsyncDownload checks the pro-user network gate and an in-memory flag, then posts a
 * DelayedStartTask two minutes later. startDownload checks and sets the persisted downloading
 * flag, needs Wi-Fi, a version and a files directory, prepares a fresh staging directory and runs
 * a SecurityUpdater on a DownloadThread. LibUpdateListener later reads downloadDir and libPath,
 * moves the downloaded files with copyFiles and calls resetDownloading, which clears both flags.
 */
package com.alterel.function.security.update;

import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.NetworkUtil;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFileUtils;
import com.ixvatra.security.update.download.AbstractDownloader;

import java.io.File;

public class LibDownloader {

    /**
     * Created once when the class loads, so every caller of getInstance shares the flags and paths
     * below.
     */
    private static LibDownloader instance = new LibDownloader();
    private final static String TAG = LibDownloader.class.getName();

    /**
     * In-memory guard against posting a second delayed start while one is pending. It is cleared
     * by resetDownloading, or by startDownload when the stored flag is already set.
     */
    private boolean downloading = false;

    private LibDownloader() {
    }

    public static LibDownloader getInstance() {
        return instance;
    }

    /**
     * The body is empty, so the messages passed in have no effect.
     */
    public void log(String msg) {
    }

    /**
     * Handed to every SecurityUpdater this class creates, and it reads downloadDir and libPath
     * back from this instance.
     */
    private AbstractDownloader.DownloadListener listener = new LibUpdateListener(this);
    /**
     * Set by startDownload, and possibly replaced by prepareDownloadPath with a suffixed name. The
     * listener moves files out of it once the download completes.
     */
    String downloadDir;
    String libPath;

    public void startAsyncDownload() {
        if (!NetworkUtil.isProUser(MoSecurityApplication.getInstance())) {
            log("ansycDownloadAntiyLib : isAllowAccessNetwork = false");
            return;
        }

        if (downloading) return;
        downloading = true;

        // The delay of 120000 ms means the real start runs two minutes later on the background
        // handler.
        BackgroundThread.getHandler().postDelayed(new DelayedStartTask(this), 120000);
    }

    /**
     * Returns true when a download was started, or when one is already recorded as running. A
     * false return makes DelayedStartTask reset both flags.
     */
    final boolean startDownload() {
        boolean downloading = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isAntiyLibDownloading();
        log("startDownload : isDownloading =" + downloading);
        // Another download is already recorded in prefs, so only the in-memory flag is dropped and
        // success is reported, leaving the stored flag set.
        if (downloading) {
            this.downloading = false;
            return true;
        }

        // mark the library as downloading before the checks below
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setAntiyLibDownloading(true);

        boolean isWifiAvailable = NetworkUtil.isWifiConnected(MoSecurityApplication.getInstance());
        log("startDownload : isWifiAvailable =" + isWifiAvailable);
        // Each early false from here on happens after the stored flag was set, and the caller's
        // resetDownloading clears it again.
        if (!isWifiAvailable) return false;

        String currentVersion = getCurrentVersion();
        log("startDownload : currentVersion =" + currentVersion);
        if (TextUtils.isEmpty(currentVersion)) return false;

        String filesLibDir = getLibDir();
        log("startDownload : filesLibDir =" + filesLibDir);
        if (TextUtils.isEmpty(filesLibDir)) return false;

        // All three paths sit under files/lib: the version .ini file, the final library directory
        // and the staging directory for downloads.
        String filePath = UpdateFileUtils.withTrailingSeparator(filesLibDir) + "antiylib.ini";
        libPath = UpdateFileUtils.withTrailingSeparator(filesLibDir) + "antiy";
        downloadDir = UpdateFileUtils.withTrailingSeparator(filesLibDir) + "antiy_down";

        // May replace downloadDir with a suffixed free path, so it must run after downloadDir is
        // assigned and before the updater is built from it.
        boolean pathExists = prepareDownloadPath();
        if (!pathExists) {
            log("startDownload : getNotExistsPathForDownload = false");
            return false;
        }

        SecurityUpdater task = new SecurityUpdater(
                currentVersion,
                filePath,
                downloadDir,
                "https://update.example/antiyscan/version.ini",
                listener,
                false);
        Thread thread = new DownloadThread(this, task);
        thread.start();
        return true;
    }

    private String getCurrentVersion() {
        String currentVersion = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).getCmSecurityAntiyDataVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = "0.0.0.0";
        }
        return currentVersion;
    }

    /**
     * Returns the lib folder under the app's files directory, or an empty string when that
     * directory or its path is unavailable.
     */
    private String getLibDir() {
        File f = MoSecurityApplication.getInstance().getFilesDir();
        if (f == null) {
            return "";
        }
        String fp = f.getPath();

        if (TextUtils.isEmpty(fp)) {
            return "";
        }

        return UpdateFileUtils.withTrailingSeparator(fp) + "lib";
    }

    /**
     * Clears the staging directory. If it still exists afterwards, the method tries downloadDir_1
     * through downloadDir_16 and takes the first that does not exist, so if both antiy_down and
     * antiy_down_1 remain, downloadDir becomes antiy_down_2. It returns false when all sixteen
     * exist.
     */
    private boolean prepareDownloadPath() {
        if (TextUtils.isEmpty(downloadDir)) {
            return false;
        }

        deleteRecursively(downloadDir);

        if (!pathExists(downloadDir)) return true;

        int suffix = 0;
        while (suffix++ < 16) {
            String dir = downloadDir + '_' + suffix;
            if (pathExists(dir)) continue;
            downloadDir = dir;
            return true;
        }

        return false;
    }

    /**
     * Deletes a plain file, or deletes a directory's direct children and then the directory. A
     * child directory that still has contents is not emptied, so its delete fails and the parent
     * stays.
     */
    private void deleteRecursively(String fileOrDirectory) {
        if (TextUtils.isEmpty(fileOrDirectory)) return;

        File target = new File(fileOrDirectory);
        if (target.isFile()) {
            target.delete();
        } else if (target.isDirectory()) {
            for (File child : target.listFiles()) {
                if (child != null) {
                    child.delete();
                }
            }

            target.delete();
        }
    }

    private boolean pathExists(String path) {
        File file = new File(path);

        return file.exists();
    }

    /**
     * Clears both the in-memory and the stored downloading flags. Called when a delayed start
     * fails and by the listener on completion or on the statuses it treats as ending the download.
     */
    final void resetDownloading() {
        this.downloading = false;
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setAntiyLibDownloading(false);
    }

    /**
     * Moves each regular file from fromDir into toDir by renaming, first replacing a plain file at
     * toDir with a directory. It stops at the first failed rename and returns the last rename's
     * result, so it also returns false when fromDir holds no regular files. fromDir is then
     * deleted, which succeeds only if it is empty.
     */
    final boolean copyFiles(String fromDir, String toDir) {
        if (TextUtils.isEmpty(fromDir) || TextUtils.isEmpty(toDir)) return false;

        File path = new File(fromDir);
        if (!path.isDirectory()) return false;

        File toPath = new File(toDir);
        if (toPath.isFile()) {
            toPath.delete();
        }

        if (!toPath.exists()) {
            toPath.mkdirs();
        }

        boolean copied = false;
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }

                copied = UpdateFileUtils.renameFile(
                        file.getAbsolutePath(),
                        UpdateFileUtils.withTrailingSeparator(toDir) + file.getName());
                if (!copied) {
                    break;
                }
            }
        }

        path.delete();
        return copied;
    }
}
