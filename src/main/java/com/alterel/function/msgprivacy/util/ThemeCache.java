/*
 * Sets up storage for theme images: a subdirectory inside the internal cache, an external theme
 * directory obtained from StorageUtils, and an in-memory drawable cache sized from the heap limit.
 */
package com.alterel.function.msgprivacy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Theme Cache Helper
 */
public class ThemeCache {

    private final int maxEntries = 2;
    private Context context;

    private PackageManager packageManager;

    private LruCache<String, Drawable> cache;

    private String cacheDirPath;

    private String themeDir;

    private ExecutorService executor = null;

    public ThemeCache(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();

        File cacheDir = this.context.getCacheDir();
        File imageDir = new File(cacheDir, "applock_theme");
        cacheDirPath = imageDir.getAbsolutePath();
        // mkdir creates only this last level, which is enough because getCacheDir already ensures
        // the parent exists. Its result is ignored.
        if (!imageDir.exists()) {
            // make a dir for cache image file
            imageDir.mkdir();
        }
        themeDir = StorageUtils.getOrCreateDir("applock_theme");

        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/32th of the available memory for memory cache.
        int cacheSize = memClass / 32;
        cache = new DrawableCache(this, cacheSize);
    }
}
