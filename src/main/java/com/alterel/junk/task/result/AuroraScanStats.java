package com.alterel.junk.task.result;

/**
 * Counts of a clean event: cloud query hits and misses, and the files and folders removed.
 */
public class AuroraScanStats extends ItemHolder {

	public int hitCount;
	public int missCount;
	public long size;
	public int fileCount;
	public int folderCount;
	public int totalCount;
	public int skipCount;
	public int errorCount;
	public int flagCount;
}
