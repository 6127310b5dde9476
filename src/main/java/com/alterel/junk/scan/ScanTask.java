package com.alterel.junk.scan;

/**
 * A scan that a TaskBus runs.
 */
public interface ScanTask {

	String getName();

	boolean scan(ScanControl control);

	abstract class BaseTask implements ScanTask {
	}
}
