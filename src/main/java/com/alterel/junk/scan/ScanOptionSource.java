package com.alterel.junk.scan;

import com.alterel.cleancloud.CloudQuerier;

/**
 * The options a scan runs with: first scan or not, its session, which cloud queries it may make.
 */
public interface ScanOptionSource {

	boolean isFirstScan();

	CloudQuerier getQuerier();

	int getSessionId();

	boolean isNetQueryDisabled();

	boolean isLocalQueryDisabled();

	boolean isCacheOnly();

	int getScanType();
}
