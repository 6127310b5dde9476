/*
 * Delivers one group of items to the owner's onBatchReady on queue 1, adding their count to the
 * shared counter and passing done once it reaches total; when cancelled it only sets the owner's
 * cancelled flag. lastRunTime is refreshed in both cases.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

class ItemQueryTask implements Runnable {
	
	final BatchProcessor owner;
	final Object callbackArg;
	final AtomicInteger counter;
	final Collection items;
	final int total;
	final int tableId;
	
	ItemQueryTask(BatchProcessor owner, Object callbackArg, AtomicInteger counter,
			Collection items, int total, int tableId) {
		this.owner = owner;
		this.callbackArg = callbackArg;
		this.counter = counter;
		this.items = items;
		this.total = total;
		this.tableId = tableId;
	}

	@Override
	public void run() {
		if (owner.isCancelled(callbackArg)) {
			if (!owner.cancelled) {
				owner.cancelled = true;
			}
		} else {
			int curr = counter.addAndGet(items.size());
			boolean done = curr>=total;
	
			owner.onBatchReady(items, callbackArg, done, tableId, total, curr);
		}
		owner.lastRunTime = System.currentTimeMillis();
	}
}
