package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.CloudManager.ScanItem;
import com.alterel.cleancloud.core.net.ElapsedTimer;

import java.util.Collection;

/**
 * Hands a settled batch of package items to the caller's listener (queue 3).
 */
class PkgCleanRunnable implements Runnable {

	private final ResidualCleaner.ResultHolder query;
	private final int sessionId;
	private final Collection<ScanItem> pkgs;
	private final boolean completed;
	private final ElapsedTimer counter;

	PkgCleanRunnable(ResidualCleaner.ResultHolder query, int sessionId, Collection<ScanItem> pkgs,
			boolean completed, ElapsedTimer counter) {
		this.query = query;
		this.sessionId = sessionId;
		this.pkgs = pkgs;
		this.completed = completed;
		this.counter = counter;
	}

	@Override
	public void run() {
		if (completed) {
			counter.stop(false);
		}
		if (query.result != null && !query.result.isCancelled()) {
			query.result.onItems(sessionId, pkgs, completed);
		}
	}
}
