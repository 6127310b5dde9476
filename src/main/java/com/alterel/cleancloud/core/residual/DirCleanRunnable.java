package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudManager.ProgressListener;
import com.alterel.cleancloud.CloudManager.RuleEntry;
import com.alterel.cleancloud.core.net.ElapsedTimer;

import java.util.Collection;

/**
 * Hands a settled batch of folder records to the scan's listener (queue 3); completed when every
 * batch of the request is done.
 */
class DirCleanRunnable implements Runnable {

	private final ProgressListener callback;
	private final int sessionId;
	private final Collection<RuleEntry> records;
	private final boolean completed;
	private final ElapsedTimer counter;

	DirCleanRunnable(ProgressListener callback, int sessionId, Collection<RuleEntry> records,
			boolean completed, ElapsedTimer counter) {
		this.callback = callback;
		this.sessionId = sessionId;
		this.records = records;
		this.completed = completed;
		this.counter = counter;
	}

	@Override
	public void run() {
		if (completed) {
			counter.stop(false);
		}
		if (callback != null && !callback.isCancelled()) {
			callback.onRules(sessionId, records, completed);
		}
	}
}
