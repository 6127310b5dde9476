/*
 * Receives scanner results. Each found file passing the minSize check is counted into the
 * watcher's photo, video and file counters and its size is recorded by path, all under the watcher
 * lock. onProgress logs the elapsed time and counters, and stores the total it receives as
 * totalSize.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.util.DebugLog;
import com.alterel.util.SizeFormatter;

class ScanCallback implements MediaScanner.ScanCallback {
    final WhatsAppWatcher watcher;
    final long minSize;
    final long startTime;

    ScanCallback(WhatsAppWatcher watcher, long minSize, long startTime) {
        this.watcher = watcher;
        this.minSize = minSize;
        this.startTime = startTime;
    }

    @Override
    public void onFileFound(MediaFile file) {
        // The file's modifiedTime is compared with minSize; files below it are ignored entirely.
        if (file.modifiedTime >= this.minSize) {
        	//计算未清理统计
        	synchronized (this.watcher.lock) {
                // Type 1 counts as a photo and type 2 as a video; any other type adds only to
                // fileCount and fileSize.
                if (file.type == 1) {
                	this.watcher.photoCount++;
                } else if (file.type == 2) {
                	this.watcher.videoCount ++;
                }
                this.watcher.fileCount ++;
                this.watcher.fileSize += file.size;
                // A repeated path overwrites its map entry but still increments the counters
                // again.
                this.watcher.fileSizes.put(file.path, file.size);
			}
        }
    }

    @Override
    public void onProgress(long total) {
        DebugLog.logError("[WhatsAppWatcher]scan end:" + (System.currentTimeMillis() - this.startTime));
        DebugLog.logError("[WhatsAppWatcher]total size:" + SizeFormatter.formatSize(total)
            + ", photo:" + this.watcher.photoCount
            + ", video:" + this.watcher.videoCount
            + ", increase:" + this.watcher.fileCount
            + " " + SizeFormatter.formatSize(this.watcher.fileSize));
        // Replaces totalSize rather than adding to it; CleanupThread later subtracts deleted files
        // from this value.
        this.watcher.totalSize = total;
    }
}
