package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.CleanCloudConfig;

/**
 * Where the cloud cache lives: the local cache database that CloudProviderFactory serves.
 */
public class CacheConfig {

	public static String getDbName(CleanCloudConfig config) {
		return "cleancloud_cache.db";
	}
}
