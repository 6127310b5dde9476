package com.alterel.function.compress.data;

import com.alterel.function.compress.utils.CompressCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the compress screens share: the listed videos, the ones picked for compression and
 * the thumbnail cache.
 */
public class CacheManager {
    private static CacheManager instance;

    private final CompressCache thumbnailCache = new CompressCache(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 16, 8 * 1024 * 1024));
    private List<CompressFileItem> fileList = new ArrayList<CompressFileItem>();
    private List<CompressFileItem> selectedFiles = new ArrayList<CompressFileItem>();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public CompressCache getThumbnailCache() {
        return thumbnailCache;
    }

    public synchronized void setFileList(List<CompressFileItem> files) {
        fileList = files;
    }

    public synchronized void setSelectedFiles(List<CompressFileItem> files) {
        selectedFiles = files;
    }

    public synchronized List<CompressFileItem> getSelectedFiles() {
        return new ArrayList<CompressFileItem>(selectedFiles);
    }

    /** Drops the thumbnails and the lists once the screen is gone. */
    public synchronized void clear() {
        thumbnailCache.evictAll();
        fileList = new ArrayList<CompressFileItem>();
        selectedFiles = new ArrayList<CompressFileItem>();
    }
}
