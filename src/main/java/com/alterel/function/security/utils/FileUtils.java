/*
 * Reads a file's byte length and flags files larger than 4 GiB; an empty path counts as length 0
 * and is never oversized.
 */
package com.alterel.function.security.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static boolean isOversized(String path) {
        if (!TextUtils.isEmpty(path)) {
            float len = getFileLength(path);
            // Example: 5368709120 bytes gives 5242880 KB, which is above the limit, so the result
            // is true.
            if (len/1024 > 1024*1024*4) { // over 4194304 KB
                return true;
            }
        }
        return false;
    }

    public static long getFileLength(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        return new File(filePath).length();
    }
}
