package com.alterel.junk.files;

import com.alterel.junk.scan.CloudMatchInfo;

import java.util.List;

/**
 * Hears of each file a leftover folder's size walk finds and counts its media.
 */
public interface IFileFilter {

    /** A found file; mediaType 1 video, 2 image, 3 audio, else 0. */
    void onFileFound(String path, long size, int mediaType, int depth, int flags);

    void setCloudData(CloudMatchInfo info);

    int getVideoCount();

    int getImageCount();

    int getAudioCount();

    List<String> getMediaList();

    boolean hasFiltered();

    boolean isAllFiltered();
}
