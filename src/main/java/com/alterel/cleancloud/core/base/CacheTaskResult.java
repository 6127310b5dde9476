package com.alterel.cleancloud.core.base;

/**
 * The outcome of one cloud request.
 */
public class CacheTaskResult {

	public static class CloudResponseInfo {
		/** 0 success; -2 .. -6 the failure kinds CloudStatsCollector counts. */
		public int resultCode;
		public int httpStatus;
		public byte[] data;
		/** The payload length when it differs from data.length; 0 or -1 when not given. */
		public int dataLength;
	}
}
