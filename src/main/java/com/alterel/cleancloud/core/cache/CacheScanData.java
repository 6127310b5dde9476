package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.CloudDatabase.CloudEntry;

import java.util.Collection;

/**
 * The cloud's answer for one package, as CacheWriter stores it: its name and its folder entries.
 */
public class CacheScanData {

	public static class ScanResult {
		public String name;
		public Collection<CloudEntry> extraItems;
	}
}
