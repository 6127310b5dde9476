/*
 * Handles the end of the config download. On success it stores the cloud version, parses the
 * downloaded file and force-downloads each image whose colour parses; on failure it only logs.
 */
package com.alterel.ncmanager.util.digest;

import java.util.List;

class HeaderConfigListener implements FileDownloader.DownloadListener {
    final DigestHeaderImageGetter getter;

    HeaderConfigListener(DigestHeaderImageGetter g) {
        getter = g;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(boolean isSucc, String localPath) {
        if (isSucc) {
            // The version is saved before parsing, so the next check treats this version as
            // current even if parsing or an image download fails.
            getter.saveVersion(getter.cloudVersion);
            String config = getter.readFile(localPath);
            List<DigestHeaderImageGetter.ImageInfo> list = getter.parseConfig(config);
            for (DigestHeaderImageGetter.ImageInfo i : list) {
                int color = i.getColor();
                if (color != -1) {
                    getter.loadImage(i, true);
                } else {
                    DigestHeaderImageGetter.log("color 解析失败");
                }
            }
        } else {
            DigestHeaderImageGetter.log("json文件 下载失败");
        }
    }
}
