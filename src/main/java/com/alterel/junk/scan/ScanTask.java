package com.alterel.junk.scan;

/**
 * A scan that a TaskBus runs.
 */
public interface ScanTask {

	String getName();

	boolean scan(ScanControl control);

	abstract class BaseTask implements ScanTask {

		/** Hears the task's events: the engine's relay for the task's scan type. */
		protected TaskCallback callback;

		/** The task type and the scan session that the task's reports name. */
		protected int taskType;
		protected int scanId;

		public void setCallback(TaskCallback callback) {
			this.callback = callback;
		}

		/** The progress (percent) the engine last gave the task. */
		protected int progress;

		public void setProgress(int progress) {
			this.progress = progress;
		}
	}
}
