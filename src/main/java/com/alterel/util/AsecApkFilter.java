package com.alterel.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only non-empty names ending in ".apk", case-sensitive.
 */
class AsecApkFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        if (TextUtils.isEmpty(filename))
            return false;
        if (filename.endsWith(".apk"))
            return true;
        return false;
    }
}
