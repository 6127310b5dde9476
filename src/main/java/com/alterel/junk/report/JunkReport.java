package com.alterel.junk.report;

/**
 * A report of a junk scan or clean, kept per clean task.
 */
public abstract class JunkReport {

	public enum EnumCleanTask {
		SCAN_STD, SCAN_ADV,
		SYSCACHE_STD, SYSCACHE_ADVSTD,
		SDCACHE_STD, SDCACHE_ADV, SDCACHE_ADVSTD,
		RUBBISH_STD, RUBBISH_ADV, RUBBISH_ADVSTD,
		APK_STD, APK_ADVSTD,
		MEDIA_ADV, PROC_STD, TOTAL_ADV
	}
}
