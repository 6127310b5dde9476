/*
 * Turns CacheJunkInfo objects into CacheEntry records keyed by id or by path and queues them on an
 * AsyncQueue. The queue's worker passes each key and entry to CacheEvictListener. Entries that
 * share a key before the worker takes them collapse into the latest one, including its refresh
 * flag.
 */
package com.alterel.util;

import com.alterel.junk.bean.CacheJunkInfo;

public class IconCacheManager {
    private static IconCacheManager instance;
    private AsyncQueue<String, CacheEntry> cache = null;

    /**
     * Exactly one of id or path carries the value, and useId chooses which.
     */
    static class CacheEntry {
        public boolean refresh;
        public int id;
        public String path;
        public boolean useId;

        private CacheEntry() {
            this.path = "";
            this.id = -1;
            this.useId = false;
            this.refresh = false;
        }

        public String getKey() {
            if (this.useId) {
                // Keys look like id:5 or path:/some/dir, so an integer key and a string key never
                // collide.
                return "id:" + this.id;
            }
            return "path:" + this.path;
        }
    }

    public static IconCacheManager getInstance() {
        if (instance == null) {
            instance = new IconCacheManager();
        }
        return instance;
    }

    private IconCacheManager() {
        this.cache = new AsyncQueue.Builder<String, CacheEntry>().setListener(new CacheEvictListener(this)).build();
    }

    public void putItem(Object obj, boolean forceRefresh) {
        if (obj != null) {
            Object key = null;
            if (obj instanceof CacheJunkInfo) {
                CacheJunkInfo cacheJunk = (CacheJunkInfo) obj;
                // Source type 2 uses the cache level when it is non-zero and the file path
                // otherwise; every other type uses the package name, which is stored in path.
                if (cacheJunk.getSourceType() == 2) {
                    if (cacheJunk.getCacheLevel() != 0) {
                        key = Integer.valueOf(cacheJunk.getCacheLevel());
                    } else {
                        key = cacheJunk.getFilePath();
                    }
                } else {
                    key = cacheJunk.getPackageName();
                }
            }
            // A null key, from a different object type or from a null path or package name, queues
            // nothing.
            if (key != null) {
                CacheEntry entry = new CacheEntry();
                entry.refresh = forceRefresh;
                if (key instanceof Integer) {
                    entry.useId = true;
                    entry.id = ((Integer) key).intValue();
                } else if (key instanceof String) {
                    entry.useId = false;
                    entry.path = (String) key;
                }
                this.cache.put(entry.getKey(), entry);
            }
        }
    }
}
