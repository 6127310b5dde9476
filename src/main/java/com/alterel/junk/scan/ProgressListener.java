package com.alterel.junk.scan;

/**
 * Hears the progress of a clean step: its status, the step made, the count removed and the item.
 */
public interface ProgressListener {

	void onProgress(int taskStatus, int inc, int delCount, Object object);
}
