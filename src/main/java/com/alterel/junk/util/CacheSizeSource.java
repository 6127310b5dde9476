package com.alterel.junk.util;

import com.alterel.util.CpuAbiUtils;

import java.io.File;

/**
 * The quick size source of the apps' internal caches: the /data/data folders measured directly,
 * which only a process that may read them (a rooted one) can do.
 */
public class CacheSizeSource {

	private static final CacheSizeSource instance = new CacheSizeSource();

	public static CacheSizeSource getInstance() {
		return instance;
	}

	public boolean isAvailable() {
		File dir = new File("/data/data");
		return dir.canRead() && dir.list() != null;
	}

	public long getSize(String path) {
		return CpuAbiUtils.getPathSize(path);
	}
}
