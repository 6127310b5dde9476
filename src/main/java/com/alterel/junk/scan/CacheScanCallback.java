/*
 * Receives file events from a directory walk driven by a SdCardCacheScanTask. Only when the walk
 * is on the card, it stores each file's path, size and depth in the shared scan buffer and then
 * asks the task to flush that buffer into the cache junk item. The flush always gets the item and
 * completion flag given to the constructor, so every file of one walk feeds one result. A positive
 * file count goes to the task's callback as event 7; the other events are ignored and every path
 * is accepted for scanning.
 */
package com.alterel.junk.scan;

import java.util.concurrent.atomic.AtomicBoolean;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.util.ScanEventListener;

class CacheScanCallback implements ScanEventListener {
    CacheScanCallback(SdCardCacheScanTask scanTask, boolean onSdCard,
            SdCardCacheScanTask.ScanBuffer listener, 
            CacheJunkInfo junkInfo, AtomicBoolean finished) {
        this.scanner = scanTask;
        this.onSdCard = onSdCard;
        this.listener = listener;
        this.junkInfo = junkInfo;
        this.finished = finished;
    }
    
    final SdCardCacheScanTask scanner;
    final boolean onSdCard;
    final SdCardCacheScanTask.ScanBuffer listener;
    final CacheJunkInfo junkInfo;
    final AtomicBoolean finished;
    
    @Override
    public void onPath(String path) {}

    @Override
    public void onFile(String path, long size, int mediaType, int depth, final int fileCount) {
        if (onSdCard) {
            // The entry is set before the flush so the flush sees this file; off the card nothing
            // is recorded.
            listener.setEntry(path, size, depth);
            scanner.flushBuffer(junkInfo, listener, finished);
        }
    }

    @Override
    public void onPathPair(String path, String name) {}

    @Override
    public void onPathSize(String path, String name, long size) {}

    @Override
    public void onPathState(String path, boolean first, boolean second, int code) {}

    @Override
    public boolean shouldScan(String path, long size) {
        return true;
    }

    @Override
    public void onPathDone(String path) {}

    @Override
    public void onPathPairDone(String path, String name) {}

    @Override
    public void onCount(final int sdcardCount) {
        // A count of zero or less, or a missing callback, sends nothing.
        if (null != scanner.callback && sdcardCount > 0) {
            scanner.callback.onEvent(7, 0, 0, (long) sdcardCount);
        }
    }

}
