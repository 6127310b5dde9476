package com.alterel.junk.files;

import com.alterel.junk.scan.CloudMatchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the videos, images and audio files a size walk finds and lists their paths.
 */
public class FileScanCallback implements IFileFilter {
    private final int[] mediaCounts = new int[4];
    private final List<String> mediaList = new ArrayList<String>();
    private int fileCount = 0;
    protected CloudMatchInfo cloudData;

    @Override
    public void onFileFound(String path, long size, int mediaType, int depth, int flags) {
        fileCount++;
        if (mediaType > 0 && mediaType < mediaCounts.length) {
            mediaCounts[mediaType]++;
            mediaList.add(path);
        }
    }

    @Override
    public void setCloudData(CloudMatchInfo info) {
        this.cloudData = info;
    }

    @Override
    public int getVideoCount() {
        return mediaCounts[1];
    }

    @Override
    public int getImageCount() {
        return mediaCounts[2];
    }

    @Override
    public int getAudioCount() {
        return mediaCounts[3];
    }

    @Override
    public List<String> getMediaList() {
        return mediaList;
    }

    /** Whether media files were held back from the item (they are listed apart). */
    @Override
    public boolean hasFiltered() {
        return !mediaList.isEmpty();
    }

    /** Whether every file found was media. */
    @Override
    public boolean isAllFiltered() {
        return fileCount > 0 && mediaList.size() == fileCount;
    }
}
