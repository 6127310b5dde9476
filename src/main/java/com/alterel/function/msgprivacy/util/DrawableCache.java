/*
 * LRU cache of drawables keyed by string. Its capacity is measured in kilobytes of estimated
 * bitmap memory, not in number of entries.
 */
package com.alterel.function.msgprivacy.util;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

class DrawableCache extends LruCache<String, Drawable> {
    final ThemeCache owner;

    DrawableCache(final ThemeCache themeCache, int maxSize) {
        super(maxSize);
        owner = themeCache;
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        return sizeOfDrawable(key, value);
    }

    protected int sizeOfDrawable(String key, Drawable value) {
        final int w = value.getIntrinsicWidth();
        final int h = value.getIntrinsicHeight();
        // Estimates kilobytes at 4 bytes per pixel using integer division. For example, a 100x100
        // drawable gives 40000/1024 = 39, and drawables under 256 pixels count as 0.
        return w * h * 4 / 1024;
    }
}
