/*
 * Holds a volume's total and free bytes; StorageStats fills both.
 */
package com.alterel.function.c;

//磁盘用量 
public class DiskUsage {
	
	
	public long totalBytes = 0;
	public long freeBytes = 0;

}
