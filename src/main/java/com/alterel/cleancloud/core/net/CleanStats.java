package com.alterel.cleancloud.core.net;

/**
 * A batch processor's counters at one moment (BatchProcessor.getStats).
 */
public class CleanStats {
	public int totalTimeMs;
	public int callbackTimeMs;
	public int totalItems;
	public int checkedCount;
	public int matchedCount;
	public int queuedCount;
	public boolean cancelled;
	public long lastRunTime;
}
