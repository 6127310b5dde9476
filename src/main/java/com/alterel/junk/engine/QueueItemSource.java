/*
 * Supplies cache entries to the cache cleaner one per call by polling the shared queue, so each
 * entry is handed out once and an empty queue yields null.
 */
package com.alterel.junk.engine;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.clean.CacheCleaner;

import java.util.Queue;

class QueueItemSource implements CacheCleaner.CacheInfoSource {
    final JunkEngine engine;
    final Queue queue;

    QueueItemSource(final JunkEngine owner, final Queue queue) {
        engine = owner;
        this.queue = queue;
    }

    @Override
    public CacheJunkInfo nextCacheInfo() {
        return (CacheJunkInfo) queue.poll();
    }
}
