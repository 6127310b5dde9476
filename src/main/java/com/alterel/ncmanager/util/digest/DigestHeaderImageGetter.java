/*
 * Keeps a singleton registry of header images keyed by id. start runs checkAndUpdate on a
 * background thread, and it compares a cloud config string of the form
 * "version,primaryUrl,backupUrl" with the stored version. When the cloud version is newer, the
 * JSON config is downloaded and HeaderConfigListener force-downloads every image. Otherwise, if a
 * config was saved before, that saved file is parsed again and only missing images are fetched.
 * Each image first downloads to a temp path; HeaderImageListener then copies it to the final path
 * and registers it. The cloudVersion written by checkCloudVersion is read by both listeners.
 */
package com.alterel.ncmanager.util.digest;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigestHeaderImageGetter {
    public static class ImageInfo {
        public String id;
        public String name;
        public String url;
        public String bgColor;

        public int getColor() {
            // -1 marks a parse failure or missing colour. bgColor is stored without "#", so
            // "FF8800" is parsed as "#FF8800".
            int color = -1;
            try {
                color = Color.parseColor("#" + bgColor);
            } catch (Exception e) {
            }
            return color;
        }

        public String getFilePath(Context context) {
            return FileUtils.getFilePath(context, name);
        }
    }

    /**
     * Captured when the singleton is first created, so the NotificationCenter host must already
     * exist at that point.
     */
    Context appContext = NotificationCenter.getInstance().getHost().getContext();
    private final Object lock = new Object();
    /**
     * Writes go through addImageInfo under lock, and a later entry with the same id replaces the
     * earlier one.
     */
    public Map<String, ImageInfo> imageInfos = new HashMap<>();
    private static DigestHeaderImageGetter instance;

    private static boolean logEnabled;
    long cloudVersion;
    private String backupUrl;
    private String primaryUrl;

    public static DigestHeaderImageGetter getInstance() {

        if (instance == null) {
            synchronized (DigestHeaderImageGetter.class) {
                if (instance == null) {
                    instance = new DigestHeaderImageGetter();
                    log("创建了新的 NCDigestHeaderImageGetter");
                }
            }
        }
        return instance;
    }

    private DigestHeaderImageGetter() {}

    public void addImageInfo(ImageInfo imageInfo) {
        synchronized (lock) {
            imageInfos.put(imageInfo.id, imageInfo);
        }
    }

    /**
     * Returns true only if the string splits into at least three comma parts, the first parses as
     * a long, and that long exceeds the local version. For example, "5,a,b" with local version 3
     * sets primaryUrl to a and backupUrl to b and returns true. cloudVersion is written even when
     * the comparison fails, and parts beyond the third are ignored.
     */
    private boolean checkCloudVersion() {
        String configStr =
                NotificationCenter.getInstance().getFilterHelper().getDigestHeaderConfig(null);
        if (TextUtils.isEmpty(configStr)) {
            log("云控拉取失败");
            return false;
        }
        String[] list = configStr.split(",");
        if (list.length < 3) {
            return false;
        }
        try {
            cloudVersion = Long.parseLong(list[0]);
            long localVersion =
                    getLocalVersion();
            if (localVersion >= cloudVersion) {
                return false;
            }
            log("cloudversion=" + cloudVersion);
            primaryUrl = list[1];
            backupUrl = list[2];
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Long getLocalVersion() {
        return NotificationCenter.getInstance().getSortHelper().getDigestHeaderVersion();
    }

    void saveVersion(long version) {
        NotificationCenter.getInstance().getSortHelper().setDigestHeaderVersion(version);
    }

    public void start() {
        new ConfigLoadThread(this).start();
    }

    final void checkAndUpdate() {
        long localVersion = getLocalVersion();
        log("local version = " + localVersion);
        String file;
        boolean checkResult = checkCloudVersion();
        if (!checkResult) {
            // A positive local version means a config download succeeded before, since saveVersion
            // runs only on success. Images whose files already exist are registered without
            // downloading.
            if (localVersion > 0) {
                file = readFile(FileUtils.getFilePath(appContext,
                        "nc_digest_header_config.json"));
                List<ImageInfo> list = parseConfig(file);
                for (ImageInfo info : list) {
                    int color = info.getColor();
                    if (color != -1) {
                        loadImage(info, false);
                    }
                }
                log("version 校验不过");
            }
            return;
        }
        // backupUrl is passed first and primaryUrl third, with the config file name between them.
        FileDownloader.getInstance().download(backupUrl, "nc_digest_header_config.json",
                primaryUrl, new HeaderConfigListener(this));
    }

    /**
     * 下载图片
     */
    void loadImage(ImageInfo imageInfo, boolean isForce) {
        // 存在不下载
        if (!isForce && new File(imageInfo.getFilePath(appContext)).exists()) {
            addImageInfo(imageInfo);
            return;
        }
        log("开始下载图片 url=" + imageInfo.url);
        // The download runs on the current thread, and the listener copies the file into place
        // when it succeeds.
        HttpDownloader downloader = new HttpDownloader();
        String tmpPath = FileUtils.getTempFilePath(appContext, imageInfo.name);
        downloader.download(imageInfo.url, tmpPath, new HeaderImageListener(this, imageInfo, tmpPath), null);
    }

    void copyImage(Context context, ImageInfo info) {
        String fromPath = FileUtils.getTempFilePath(context, info.name);

        log("copy from" + fromPath);

        String toPath = info.getFilePath(context);
        log("copy to" + toPath);

        int ret = FileUtils.copyFile(fromPath, toPath);
        // Only a return value of 0 counts as success, and only then is the image registered.
        if (ret == 0) {
            addImageInfo(info);
            log("copy 成功" + info.name);
        } else {
            log("copy 失败" + info.name);
        }
    }

    /**
     * Lines are joined without separators, which still works for JSON. The method returns null
     * when the file is missing or cannot be read.
     */
    final String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String text;
            while ((text = reader.readLine()) != null) {
                sb.append(text);
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * Null input gives an empty list. A JSON error partway through keeps the entries parsed up to
     * that point. Missing keys become "" through optString.
     */
    final List<ImageInfo> parseConfig(String configStr) {
        List<ImageInfo> list = new ArrayList<>();
        if (configStr != null) {
            try {
                JSONArray array = new JSONArray(configStr);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    JSONObject jo = array.getJSONObject(i);
                    imageInfo.id = jo.optString("id");
                    imageInfo.name = jo.optString("name");
                    imageInfo.url = jo.optString("url");
                    imageInfo.bgColor = jo.optString("bg");
                    if (!isPlainFileName(imageInfo.name)) {
                        continue;
                    }
                    list.add(imageInfo);
                }
            } catch (JSONException e) {
                log("云控解析失败");
            }
        }
        return list;
    }

    /**
     * Rejects empty names, "." and "..", backslashes, and any path with a separator. For example,
     * "a/b.png" has getName "b.png", which differs from the name, so it is rejected.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && !".".equals(name)
                && !"..".equals(name)
                && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    static void log(String msg) {
        if (logEnabled) {}
    }
}
