package com.alterel.cleancloud.core.net;

/**
 * Counters of the cloud queries (CloudStatsCollector).
 */
public class CloudStats {
	public int startCount;
	public int requestCount;
	public int responseCount;
	public int retryCount;
	public int failureCount;
	public int fallbackCount;
	public int notFoundCount;
	public int code2Count;
	public int code3Count;
	public int code4Count;
	public int code5Count;
	public int code6Count;
	public long packetBytes;
	public long dataBytes;
	public long totalTimeMs;
}
