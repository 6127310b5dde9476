package com.alterel.junk.scan;

/**
 * Pause, resume and stop of a running scan.
 */
public interface TaskHandle {

	void pause();

	void reset();

	void stop();

	void setWaitTime(long millis);

	void resume();
}
