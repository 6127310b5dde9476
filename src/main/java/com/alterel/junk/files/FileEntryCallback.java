package com.alterel.junk.files;

import java.util.List;

import com.alterel.junk.bean.MediaFile;
import com.alterel.util.ScanEventListener;

/**
 * Hears a folder walk and counts the media files it meets.
 */
public interface FileEntryCallback extends ScanEventListener {

    void setMaxCount(int maxCount);

    int getVideoCount();

    int getImageCount();

    int getAudioCount();

    List<MediaFile> getMediaList();
}
