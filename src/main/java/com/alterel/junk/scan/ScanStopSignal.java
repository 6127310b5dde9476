package com.alterel.junk.scan;

/**
 * Tells a running scan whether it has been stopped.
 */
public interface ScanStopSignal {

	boolean isStopped();
}
