/*
 * Exposes a version timestamp, an isUpToDate test on a given timestamp, and a long-valued
 * comparison with a VersionInfo record.
 */
package com.alterel.cleancloud;

public interface CloudVersion {

	long getTimestamp();
	
	boolean isUpToDate(long ts);
	
	long compareVersion(VersionInfo val);
	
	VersionInfo getVersionInfo();
	
	static class VersionInfo {
		
		public int status;
		public long updateTime;
		public long expireTime;
		
		public VersionInfo() {
			
		}
		
	}
	
}
