package com.alterel.junk.scan;

/**
 * The control a scan task runs under: stopped or not, and its status (0 running, 1 stopped,
 * 2 paused).
 */
public interface ScanControl extends ScanStopSignal {

	int getStatus();
}
