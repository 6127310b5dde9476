package com.alterel.junk.report;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * A report of a junk scan or clean, kept per clean task: each task's time runs from its start to
 * its report.
 */
public abstract class JunkReport {

	public enum EnumCleanTask {
		SCAN_STD, SCAN_ADV,
		SYSCACHE_STD, SYSCACHE_ADVSTD,
		SDCACHE_STD, SDCACHE_ADV, SDCACHE_ADVSTD,
		RUBBISH_STD, RUBBISH_ADV, RUBBISH_ADVSTD,
		APK_STD, APK_ADVSTD,
		MEDIA_ADV, PROC_STD, TOTAL_ADV
	}

	/** The time in milliseconds of each finished task. */
	final Map<EnumCleanTask, Long> cleanTaskSizes = new HashMap<EnumCleanTask, Long>();
	private final Map<EnumCleanTask, Long> taskStarts = new HashMap<EnumCleanTask, Long>();
	boolean reportEnabled = true;
	int sourceFrom = 0;
	int reportType = 0;
	/** The scan session, a non-negative int from the clock as the engine's scan options make it. */
	private final int scanId = (int) (System.currentTimeMillis() & 0x7FFFFFFFL);

	public int getScanId() {
		return scanId;
	}

	public void setCurrentTask(String task) {
		reportStart(task);
	}

	public synchronized void reportStart(String task) {
		taskStarts.put(EnumCleanTask.valueOf(task), SystemClock.uptimeMillis());
	}

	/**
	 * Records the task's time since its start; a task that was not started records nothing.
	 */
	public synchronized void reportFinish(String task) {
		EnumCleanTask t = EnumCleanTask.valueOf(task);
		Long start = taskStarts.remove(t);
		if (start != null) {
			cleanTaskSizes.put(t, SystemClock.uptimeMillis() - start);
		}
	}

	public void report(String task) {
		reportFinish(task);
	}

	/** Whether a task is started and not yet reported. */
	public synchronized boolean isReportActive() {
		return !taskStarts.isEmpty();
	}
}
