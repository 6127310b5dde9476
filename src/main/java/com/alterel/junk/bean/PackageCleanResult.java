package com.alterel.junk.bean;

/**
 * What a clean freed for one package: its system cache and its SD-card caches (standard and
 * advanced).
 */
public class PackageCleanResult {

	public final String packageName;
	public long systemCacheSize;
	public long sdcardCacheSize;
	public long sdcardCacheSizeAdv;

	public PackageCleanResult(String packageName) {
		this.packageName = packageName;
	}

	public void addSystemCacheSize(long size) {
		systemCacheSize += size;
	}

	public void addSdcardCacheSize(long size) {
		sdcardCacheSize += size;
	}

	public void addSdcardCacheSizeAdv(long size) {
		sdcardCacheSizeAdv += size;
	}
}
