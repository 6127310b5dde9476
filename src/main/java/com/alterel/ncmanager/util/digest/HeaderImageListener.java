/*
 * Handles end events of one image download. Status 1000 deletes the old final file, copies the
 * temp file into place and registers the image; any other end status deletes the temp file. Start
 * and progress events are ignored.
 */
package com.alterel.ncmanager.util.digest;

import com.alterel.ncmanager.util.FileUtils;

class HeaderImageListener implements AbstractDownloader.ScanListener {
    final DigestHeaderImageGetter getter;
    final DigestHeaderImageGetter.ImageInfo image;
    final String path;

    HeaderImageListener(DigestHeaderImageGetter g,
            DigestHeaderImageGetter.ImageInfo i,
            String filePath) {
        getter = g;
        image = i;
        path = filePath;
    }

    @Override
    public void onEvent(int eventCode, int statusCode, int progress, Object entity) {
        if (eventCode == 3
                && statusCode == 1000) {
            FileUtils.deleteRecursively(image.getFilePath(getter.appContext));
            getter.copyImage(getter.appContext, image);
            DigestHeaderImageGetter.log("下载图片成功 version=" + getter.cloudVersion);
            DigestHeaderImageGetter.log("mDigestHeaderImageInfos size" + getter.imageInfos.size());
            return;
        }
        if (eventCode == 3) {
            FileUtils.deleteRecursively(path);
        }
    }
}
