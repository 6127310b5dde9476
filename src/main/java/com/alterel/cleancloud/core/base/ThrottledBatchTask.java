/*
 * Carries an asynchronous ThrottledBatchProcessor.submitBatch call to executor queue 1 and replays
 * its arguments into processBatch when run; maxCount is passed as the final int, which submitBatch
 * named totalQuota.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;

class ThrottledBatchTask implements Runnable {

	final ThrottledBatchProcessor owner;
	final Collection items;
	final Object callbackArg;
	final int maxCount;
	final boolean asyncAllowed;
	final boolean skipPrecheck;
	final boolean finalBatch;

	ThrottledBatchTask(ThrottledBatchProcessor owner, Collection items, Object callbackArg,
					   boolean asyncAllowed, boolean skipPrecheck, boolean finalBatch, int maxCount) {
		this.owner = owner;
		this.items = items;
		this.callbackArg = callbackArg;
		this.asyncAllowed = asyncAllowed;
		this.skipPrecheck = skipPrecheck;
		this.finalBatch = finalBatch;
		this.maxCount = maxCount;
	}

	@Override
	public void run() {
		owner.processBatch(items, callbackArg, asyncAllowed, skipPrecheck, finalBatch, maxCount);
	}
}
