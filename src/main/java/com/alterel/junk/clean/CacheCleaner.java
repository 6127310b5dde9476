package com.alterel.junk.clean;

import com.alterel.junk.bean.CacheJunkInfo;

/**
 * Cleaning of cache items that come one by one from a {@link CacheInfoSource}.
 */
public final class CacheCleaner {

	private CacheCleaner() {
	}

	public interface CacheInfoSource {
		/** The next cache item, or null when there are no more. */
		CacheJunkInfo nextCacheInfo();
	}
}
