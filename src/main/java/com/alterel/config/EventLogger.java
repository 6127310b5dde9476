/*
 * Records events as category and action strings; the second form adds two flags.
 */
package com.alterel.config;

public interface EventLogger {
	
	public void logEvent(String category, String action);

	public void logEventWithFlags(String category, String action, boolean force, boolean onceDaily);

}
