/*
 * getInstance lazily creates one shared runner. Each runner owns one WorkerThread and passes plain
 * submit, delayed submit and cancel straight to it.
 */
package com.alterel.cleancloud;

import com.alterel.cleancloud.core.base.WorkerThread;

public class CleanTaskRunner {

	private static CleanTaskRunner instance;
	
	WorkerThread executor;
	
	public CleanTaskRunner() {
		executor = new WorkerThread("KSimpleGlobalTask");
	}
	
	/**
	 * Synchronized so that two threads calling it for the first time at once cannot each create an
	 * instance.
	 */
	public static synchronized CleanTaskRunner getInstance() {
		if (instance == null) {
			instance = new CleanTaskRunner();
		}
		return instance;
	}
	
	public boolean submit(Runnable task) {
		return executor.postTask(task);
	}
	
	public void cancel(Runnable task) {
		executor.cancelTask(task);
	}
	
	public boolean submitDelayed(Runnable task, long delayTM) {
		return executor.postTaskDelayed(task, delayTM);
	}
	
}
