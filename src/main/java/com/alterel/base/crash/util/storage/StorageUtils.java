/*
 * Measures a file system's total and free space in bytes by multiplying StatFsUtils block counts
 * by the block size. It returns null for a null path or when StatFs cannot be built for it.
 */
package com.alterel.base.crash.util.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils
{

    public static StorageSpace getDataStorageSpace() {
        // Measures the partition that holds the device's data directory.
        return getStorageSpace(Environment.getDataDirectory());
    }

    public static StorageSpace getStorageSpace(File path) {
        if (path == null)
            return null;

        StatFs fs = null;
        try {
            fs = new StatFs(path.getPath());
        } catch (Exception e) {
            return null;
        }

        long availableBlocks = StatFsUtils.getAvailableBlockCount(fs);
        long totalBlocks     = StatFsUtils.getBlockCount(fs);
        long blockSize       = StatFsUtils.getBlockSize(fs);

        StorageSpace space = new StorageSpace();
        // For example, 1000 blocks of 4096 bytes give 4,096,000 bytes.
        space.total     = totalBlocks * blockSize;
        space.available = availableBlocks * blockSize;

        // Clamps available to total, so a caller never sees more free space than the volume holds.
        if (space.total < space.available) {
            space.available = space.total;
        }

        return space;
    }

}
