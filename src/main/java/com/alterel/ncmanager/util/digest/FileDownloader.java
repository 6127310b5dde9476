/*
 * Downloads a file on a new thread, checks its MD5 and puts it under a final name in the app's
 * files directory. download wraps each request in a DownloadTask. The task calls onStart and
 * starts an HttpDownloader into a temp path with a DownloadResultHandler. That handler then calls
 * verifyAndComplete, which copies the temp file to the final path, deletes the temp file and
 * reports that path. The context taken on the first getInstance fixes the directory for every
 * task.
 */
package com.alterel.ncmanager.util.digest;

import android.content.Context;
import android.util.Log;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationPanel;
import com.alterel.ncmanager.util.DigestUtils;
import com.alterel.ncmanager.util.FileUtils;

import java.io.File;

public class FileDownloader {

    private static final String TAG = "g";

    private static FileDownloader instance;
    private Context context;
    /**
     * This flag is private and only read, so log writes nothing as the code stands.
     */
    private static boolean logEnabled = false;

    public interface DownloadListener {
        void onStart();

        void onResult(boolean success, String filePath);
    }

    /**
     * Synchronized, so only one instance is built. The host's context is read only here, and later
     * calls reuse it.
     */
    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
            NotificationPanel host = NotificationCenter.getInstance()
                    .getHost();
            instance.context = host.getContext();
        }
        return instance;
    }

    public void download(final String url, final String fileName_format,
            final String md5, final DownloadListener listener) {
        // Each call starts its own thread, so several downloads can run at the same time.
        new Thread(new DownloadTask(url, fileName_format, md5, listener))
                .start();
    }

    final void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    class DownloadTask implements Runnable {

        private String url;
        /**
         * 文件格式
         */
        String fileName;
        String md5;
        DownloadListener listener;

        public DownloadTask(final String url,
                final String fileName_format, final String md5,
                final DownloadListener listener) {
            this.url = url;
            this.fileName = fileName_format;
            this.md5 = md5;
            this.listener = listener;
        }

        @Override
        public void run() {
            download();
        }

        private void download() {
            if (listener != null) {
                listener.onStart();
            }
            HttpDownloader downloader = new HttpDownloader();
            // The download writes to fileName plus ".tmp" instead of the final path; for "a.zip"
            // the temp file is "a.zip.tmp" in the files directory.
            String tempPath = getTempPath(fileName);
            log("开始下载文件 url=" + url);
            downloader.download(url, tempPath,
                    new DownloadResultHandler(this), null);
        }

        // Lets the result handler log through the owning downloader.
        final void log(String msg) {
            FileDownloader.this.log(msg);
        }

        private boolean isSame(String cloudMD5, String fileMD5) {
            return cloudMD5.equals(fileMD5);
        }

        /**
         * Success is reported only when the temp file's MD5 equals cloudMD5 and copyFile returns
         * 0; the temp file is then removed and the listener receives the final path.
         */
        final void verifyAndComplete(final String fileName,
                final String cloudMD5) {

            File file = new File(getTempPath(fileName));
            String fileMD5 = DigestUtils.md5OfFile(file);
            if (isSame(cloudMD5, fileMD5)) {
                String path = getPath(fileName);
                int re = FileUtils.copyFile(getTempPath(fileName), path);
                if (re == 0) {
                    deleteFile(fileName);
                    if (listener != null) {
                        listener.onResult(true, path);
                    }
                }
            }
        }

        private void deleteFile(final String fileName) {
            File file = new File(getTempPath(fileName));
            if (file.exists()) {// 判断文件是否存在
                file.delete();
            }
        }

        private String getTempPath(final String fileName) {
            return getFilePath(fileName + ".tmp");
        }

        public String getPath(final String fileName) {
            return getFilePath(fileName);
        }

        /**
         * Resolves a bare name against context.getFilesDir() and returns the absolute path; both
         * the temp and the final paths come from here.
         */
        final String getFilePath(final String fileName) {
            File sdcardDir = context.getFilesDir();
            File targetFile = new File(sdcardDir, fileName);
            return targetFile.getAbsolutePath();
        }
    }
}
