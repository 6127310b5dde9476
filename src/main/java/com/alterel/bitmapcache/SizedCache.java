package com.alterel.bitmapcache;

import android.support.v4.util.LruCache;

/**
 * A least-recently-used cache bounded by the sizes its subclass gives its entries.
 */
public class SizedCache<K, V> extends LruCache<K, V> {

    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
