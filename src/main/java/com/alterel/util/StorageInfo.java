package com.alterel.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The shared external storage: its size and free space, read when asked.
 */
public class StorageInfo {
    /** Total bytes of the storage, as of the last getInstance(). */
    public long totalSize;

    public static StorageInfo getInstance() {
        StorageInfo info = new StorageInfo();
        info.totalSize = info.stat(true);
        return info;
    }

    private long stat(boolean total) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return total ? fs.getTotalBytes() : fs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public long getAvailableExternal() {
        return stat(false);
    }
}
