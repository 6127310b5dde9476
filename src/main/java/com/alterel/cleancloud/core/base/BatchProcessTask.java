/*
 * Carries the arguments of an asynchronous BatchProcessor.submitBatch call onto executor queue 1
 * and replays them into processBatch when run, so the item scan happens off the caller's thread.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;

class BatchProcessTask implements Runnable {

	final BatchProcessor owner;
	final Collection items;
	final Object callbackArg;
	final int maxCount;
	final boolean asyncAllowed;
	final boolean skipPrecheck;
	final boolean finalBatch;

	BatchProcessTask(BatchProcessor owner, Collection items, Object callbackArg,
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
		// maxCount goes into processBatch's last int parameter, the one submitBatch received as
		// tableId.
		owner.processBatch(items, callbackArg, asyncAllowed, skipPrecheck, finalBatch, maxCount);
	}
}
