package com.alterel.ncmanager.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The image loader's memory cache of bitmaps, sized in kilobytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final ImageLoader loader;

    BitmapMemoryCache(ImageLoader loader, int maxKilobytes) {
        super(maxKilobytes);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
