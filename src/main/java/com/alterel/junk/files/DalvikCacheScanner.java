package com.alterel.junk.files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the dalvik cache folder: its files (named after the app path, '/' as '@', e.g.
 * "data@app@x.apk@classes.dex") are leftovers once that path is gone.
 */
public class DalvikCacheScanner {
    static final String CACHE_DIR = "/data/dalvik-cache";
    private static final DalvikCacheScanner INSTANCE = new DalvikCacheScanner();

    public static DalvikCacheScanner getInstance() {
        return INSTANCE;
    }

    /** Whether the cache folder can be listed. */
    public boolean isAvailable() {
        File dir = new File(CACHE_DIR);
        return dir.isDirectory() && dir.canRead();
    }

    /** The full paths of the cache folder's files (its sub-folders' too), or null. */
    public List<String> getCacheFiles() {
        List<String> files = new ArrayList<String>();
        collect(new File(CACHE_DIR), files, 2);
        return files;
    }

    private void collect(File dir, List<String> files, int depth) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        for (File f : entries) {
            if (f.isFile()) {
                files.add(f.getPath());
            } else if (depth > 1 && f.isDirectory()) {
                collect(f, files, depth - 1);
            }
        }
    }

    /** Whether the path names a compiled cache file (.dex, .odex, .oat, .art or .vdex). */
    public boolean isCacheFile(String path) {
        String lower = PathUtils.toLowerCase(path);
        return lower.endsWith(".dex") || lower.endsWith(".odex") || lower.endsWith(".oat")
                || lower.endsWith(".art") || lower.endsWith(".vdex");
    }

    public boolean isAppPathExists(String path) {
        return new File(path).exists();
    }

    public long getFileSize(String path) {
        return new File(path).length();
    }
}
