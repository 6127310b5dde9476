/*
 * Receives scan events for a FileDownloader task. It either passes the finished temp file to the
 * task for its digest check or reports failure to the task's listener.
 */
package com.alterel.ncmanager.util.digest;

import com.alterel.ncmanager.util.FileUtils;
import com.alterel.ncmanager.util.digest.FileDownloader.DownloadTask;

class DownloadResultHandler implements AbstractDownloader.ScanListener {

    final DownloadTask task;

    DownloadResultHandler(final DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onEvent(final int type, final int param1, final int param2, final Object object) {
        // Type 3 with param1 1000 is treated as success and type 3 with any other param1 as
        // failure; other types are ignored. The final file is deleted first so the copy from the
        // temp file replaces it.
        if((3 == type) && (1000 == param1)) {
            FileUtils.deleteRecursively(task.getFilePath(task.fileName));
            task.verifyAndComplete(task.fileName, task.md5);
            task.log("文件下载成功");
        } else if(3 == type) {
            if(task.listener != null) {
                task.listener.onResult(false, null);
            }
            task.log("文件下载失败");
        }
    }
}
