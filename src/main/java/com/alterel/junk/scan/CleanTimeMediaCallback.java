package com.alterel.junk.scan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.files.FileEntryCallback;

/**
 * Folder walk listener of a cache item: counts its videos, images and sounds (up to maxCount
 * media kept in the list, -1 for all), counts the files in fsCounts[0] and their bytes in
 * fsCounts[1], and hands day-limited sdcard files to the shared buffer as CacheScanCallback does;
 * other files go to the task's collectMediaItem, which keeps them when the item collects its media.
 */
class CleanTimeMediaCallback extends CacheScanCallback implements FileEntryCallback {
    private final long[] fsCounts;
    private final List<MediaFile> mediaList = new ArrayList<MediaFile>();
    private int maxCount = -1;
    private int videoCount = 0;
    private int imageCount = 0;
    private int audioCount = 0;

    CleanTimeMediaCallback(SdCardCacheScanTask scanTask, SdCardCacheScanTask.ScanBuffer buffer,
            boolean onSdCard, CacheJunkInfo junkInfo, long[] fsCounts, AtomicBoolean finished) {
        super(scanTask, onSdCard, buffer, junkInfo, finished);
        this.fsCounts = fsCounts;
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void onFile(String path, long size, int mediaType, int modified, int fileCount) {
        fsCounts[0]++;
        fsCounts[1] += size;
        if (mediaType == 0) {
            videoCount++;
        } else if (mediaType == 1) {
            imageCount++;
        } else if (mediaType == 2) {
            audioCount++;
        }
        if (mediaType >= 0 && (maxCount < 0 || mediaList.size() < maxCount)) {
            MediaFile media = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
            media.path = path;
            media.dateModified = modified;
            media.setSize(size);
            mediaList.add(media);
        }
        if (onSdCard) {
            super.onFile(path, size, mediaType, modified, fileCount);
        } else {
            // The media files of a special item (its children) are kept when the task asks.
            listener.setEntry(path, size, modified);
            scanner.collectMediaItem(junkInfo, listener, finished);
        }
    }

    @Override
    public int getVideoCount() {
        return videoCount;
    }

    @Override
    public int getImageCount() {
        return imageCount;
    }

    @Override
    public int getAudioCount() {
        return audioCount;
    }

    @Override
    public List<MediaFile> getMediaList() {
        return mediaList;
    }
}
