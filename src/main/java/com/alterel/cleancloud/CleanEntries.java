/*
 * Declares a sink that takes a collection of CleanEntry records. CleanEntry is the record itself,
 * with three factories that tag it through its state field: -1 for a new entry, -2 for a removed
 * copy and -3 for a summary built from other entries.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface CleanEntries {

	boolean applyEntries(Collection<CleanEntry> entries);
	
	static class CleanEntry implements Cloneable {
		
		public byte type;
		public byte kind;
		public boolean checked;
		public int state;
		public long bytes;
		public int count;
		public byte merged;
		public byte level;
		public byte rank;
		
		public CleanEntry() {
			
		}
		
		public Object clone() {
			CleanEntry entry = null;
			try {
				entry = (CleanEntry)(super.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return entry;
		}
		
		public static CleanEntry create(byte type, byte kind, int size, int count, byte level) {
			CleanEntry entry = new CleanEntry();
			entry.state = -1;
			entry.type = type;
			entry.kind = kind;
			entry.bytes = size;
			entry.count = count;
			entry.level = level;
			return entry;
		}
		
		public static CleanEntry markRemoved(CleanEntry src) {
			CleanEntry entry = (CleanEntry)src.clone();
			entry.state = -2;
			return entry;
		}
		
		public static CleanEntry summarize(Collection<CleanEntry> entries, CleanEntry src, boolean merged) {
			long bytes = 0;
			int count = 0;
			if (entries != null) {
				for (CleanEntry entry : entries) {
					// Only entries with a positive state are added up, so records made by the
					// three factories here, which are all negative, never count.
					if (entry.state <= 0) {
						continue;
					}
					count += entry.count;
					bytes += entry.bytes;
				}
			}
			CleanEntry entry = (CleanEntry)src.clone();
			entry.state = -3;
			// The byte total is stored in kilobytes by integer division: 2048 + 1024 bytes gives
			// 3, and 1023 bytes gives 0.
			entry.bytes = bytes / 1024;
			entry.count = count;
			entry.merged = (byte)(merged ? 1 : 0);
			return entry;
		}
		
	}
	
}
