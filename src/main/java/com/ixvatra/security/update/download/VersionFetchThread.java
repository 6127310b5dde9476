/*
 * Background thread that performs one versions download for a VersionChecker. It resolves the
 * target path from config if needed and removes any previous file at that path. It then asks
 * HttpDownloader to fetch currentUrl plus the UrlUtil query parameters into that path, with
 * VersionChecker.instance receiving progress through onProgress.
 */
package com.ixvatra.security.update.download;

import android.text.TextUtils;

import com.alterel.util.UrlUtil;
import com.ixvatra.security.update.UpdateConfig;

import java.io.File;

/**
 * 获取云配置数据 - 下载
 *
 */
class VersionFetchThread extends Thread {

    final VersionChecker owner;

    VersionFetchThread(VersionChecker versionChecker) {
        owner = versionChecker;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(VersionChecker.versionsPath)) {
                VersionChecker.versionsPath = UpdateConfig.getInstance()
                        .getConfigValue("versions_get");
            }
            // Without a path there is nowhere to write, so no download starts and no progress
            // callbacks follow.
            if (TextUtils.isEmpty(VersionChecker.versionsPath))
                return;

            // hostList is needed later by readVersionsFile and by the unknown-host retry.
            if (owner.hostList == null) {
                owner.hostList = new HostManager();
            }

            DownloadLog.getInstance()
                    .log("getversions, begin, url = " + VersionChecker.currentUrl
                            + " path = " + VersionChecker.versionsPath);
            HttpDownloader downloader = new HttpDownloader();
            File file = new File(VersionChecker.versionsPath);
            // Removes the previous download before the new one starts, so no earlier file remains
            // at the path.
            file.delete();
            downloader.download(
                    VersionChecker.currentUrl + UrlUtil.getQueryParams(),
                    VersionChecker.versionsPath, VersionChecker.instance, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
