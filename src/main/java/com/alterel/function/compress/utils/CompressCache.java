package com.alterel.function.compress.utils;

import com.alterel.bitmapcache.BitmapLruCache;

/**
 * Video thumbnails of the compress screens, keyed "thumbnail" plus the media store id, sized in bytes.
 */
public class CompressCache extends BitmapLruCache {

    public CompressCache(int maxBytes) {
        super(maxBytes);
    }
}
