/*
 * Keeps a header image in the app's files directory in step with a config string read from the
 * notification host's tag, split on commas into a timestamp, a day field and a url. startDownload
 * runs CloudConfigTask on a new thread. That task parses the config and downloads the url to a
 * temp file when the cloud timestamp is newer than the saved one or the image is unreadable.
 * ImageDownloadListener then calls deleteImage and finishDownload, which copies the temp file into
 * place.
 */
package com.alterel.ncmanager.util.digest;

import android.text.TextUtils;
import android.util.Log;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationPanel;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.util.FileUtils;

import java.io.File;

public class NotificationImageDownloader {

    private String imageUrl = null;
    private long cloudTimestamp;
    private static boolean logEnabled = false;

    public NotificationImageDownloader() {
    }

    public void startDownload() {

        new Thread(new CloudConfigTask()).start();
    }

    /**
     * The string needs at least three comma-separated parts, and the first must parse as a long.
     * "42,7,x" passes and "abc,7,x" fails. "42,," also fails, because split drops the trailing
     * empty strings and leaves one part.
     */
    public static boolean isValidConfig(final String configValue) {
        if (TextUtils.isEmpty(configValue)) {
            return false;
        }
        if (!configValue.contains(",")) {
            return false;
        }
        String[] values = configValue.split(",");
        if (values.length < 3) {
            return false;
        }
        try {
            Long.parseLong(values[0]);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Fills the fields that run and finishDownload read, and assumes isValidConfig has already
     * passed.
     */
    private void parseConfig(String[] configValues) {
        cloudTimestamp = Long.parseLong(configValues[0]);
        String dayOfMonth = configValues[1];
        imageUrl = configValues[2];
    }

    private class CloudConfigTask implements Runnable {

        private String configValue = null;

        /**
         * The tag is read here on the caller's thread, before run executes on the worker thread.
         * With no notification host, configValue stays null and run returns at the validity check.
         */
        public CloudConfigTask() {
            NotificationPanel host = NotificationCenter.getInstance().getHost();
            if (host.getNotificationHost() != null) {
                configValue = host.getNotificationHost().getTag();
            }
        }

        @Override
        public void run() {
            if (!NotificationImageDownloader.isValidConfig(configValue)) {
                return;
            }
            String cloudConfig[] = configValue.split(",");
            parseConfig(cloudConfig);

            Long mPrevTimestamp = getSavedTimestamp();

            // For example, a saved value of 5 and a cloud value of 7 downloads. A saved 7 and
            // cloud 7 downloads only when the image is missing or unreadable.
            if ((cloudTimestamp > mPrevTimestamp)
                    || !FileUtils.isFileReadable(getImagePath())) {
                String filePath = getTempPath();
                DataLogger.log("NotificationImageDownloader",
                        "cloud junk header image start download!"); // TODO
                                                                   // for
                                                                   // data
                                                                   // clooect
                downloadImage(imageUrl, filePath);
            }
        }
    }

    private void downloadImage(String url, String saveTo) {
        new HttpDownloader().download(url, saveTo, new ImageDownloadListener(
                this), null);
    }

    final void finishDownload() {
        String temp = getTempPath();
        String target = getImagePath();
        int resultCode = FileUtils.copyFile(temp, target);
        log("NotificationImageDownloader", "resultCode=" + resultCode);
        if (resultCode == 0) {
            // The timestamp is saved only after a successful copy. If the download or the copy
            // fails, the next run still sees the cloud timestamp as newer and tries again.
            saveTimestamp(cloudTimestamp);
            deleteTempFile();
        }
    }

    private void saveTimestamp(long timestamp) {
        NotificationCenter.getInstance()
                .getSortHelper().setCloudTimestamp(timestamp);
    }

    private Long getSavedTimestamp() {
        return NotificationCenter.getInstance()
                .getSortHelper().getCloudTimestamp();
    }

    final void deleteTempFile() {
        File file = new File(getTempPath());
        if (file.exists()) {// 判断文件是否存在
            file.delete();
        }
    }

    private String getTempPath() {
        return getFilePath("nc_junk_head_image.temp");
    }

    public static String getImagePath() {
        return getFilePath("nc_junk_head_image");
    }

    final void deleteImage() {
        File file = new File(getImagePath());
        if (file.exists()) {// 判断文件是否存在
            file.delete();
        }
    }

    /**
     * Every path is resolved against NotificationCenter's context, so getImagePath works without
     * an instance.
     */
    private static String getFilePath(final String fileName) {
        File sdcardDir = NotificationCenter.getInstance().getContext().getFilesDir();
        File targetFile = new File(sdcardDir, fileName);
        return targetFile.getAbsolutePath();
    }

    final void log(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }
}
