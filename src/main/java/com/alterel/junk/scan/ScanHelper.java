package com.alterel.junk.scan;

/**
 * The host's hook for a scan that another component runs on the engine's behalf. No such scan is
 * registered in this app, so a request is answered as not run.
 */
public class ScanHelper {

	private static final ScanHelper instance = new ScanHelper();

	public static ScanHelper getInstance() {
		return instance;
	}

	public boolean runScan(int startIndex, int orderId, String session, int filterKey) {
		return false;
	}
}
