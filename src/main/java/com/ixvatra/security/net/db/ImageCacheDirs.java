package com.ixvatra.security.net.db;

import android.content.Context;

import com.alterel.util.AppFilter;

import java.io.File;

/**
 * Folders of the image cache under the app's cache folder.
 */
public final class ImageCacheDirs {
    private ImageCacheDirs() {
    }

    /** The folder (ending with "/") for downloaded images, or null before start. */
    public static String getCacheDir() {
        return ensureDir("/iconcache/", ".nomedia");
    }

    /** Creates cache/SUB with an empty MARKER file in it; returns its path ending with "/". */
    public static String ensureDir(String sub, String marker) {
        Context context = AppFilter.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), sub);
        dir.mkdirs();
        try {
            new File(dir, marker).createNewFile();
        } catch (Exception ignored) {
        }
        return dir.getPath() + "/";
    }
}
