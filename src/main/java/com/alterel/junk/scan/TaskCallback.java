package com.alterel.junk.scan;

/**
 * Hears a scan task's events: (event, arg1, arg2, data).
 */
public interface TaskCallback {

	void onEvent(int eventType, int arg1, int arg2, Object data);
}
