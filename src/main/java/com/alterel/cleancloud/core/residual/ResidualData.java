package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudManager;

import java.util.Collection;

/**
 * What the residual engine keeps beside each rule record (its extra).
 */
public class ResidualData {

	public static class ResidualItem {
		/** The folder relative to the storage root, in lower case: the local database's key. */
		public String key;
		/** The folder as it was asked for. */
		public String path;
		/** MD5 of the key: what a cloud query sends. */
		public byte[] hash;
		/** The package scan item this folder was asked for, if any. */
		public CloudManager.ScanItem scanItem;
		/** Sub folders the rule cleans (relative paths, weight 2). */
		public Collection<CloudManager.PathEntry> entries;
		public CloudManager.RuleEntry entry;
		public boolean processed;
	}

	/** The package side of a scan item: its name and the time it was last seen. */
	public static class ResidualSource {
		public String name;
		public long modifiedTime;
	}
}
