/*
 * Delivers one group to the owner's onBatchReady on queue 1, adding its size to the shared counter
 * and passing done once the counter reaches total; index carries the totalQuota value. When
 * cancelled it only sets the owner's cancelled flag, and lastRunTime is refreshed either way.
 */
package com.alterel.cleancloud.core.base;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

class ThrottledItemTask implements Runnable {
	
	final ThrottledBatchProcessor owner;
	final Object callbackArg;
	final AtomicInteger counter;
	final Collection items;
	final int total;
	final int index;
	
	ThrottledItemTask(ThrottledBatchProcessor owner, Object callbackArg,
			AtomicInteger counter, Collection items, int total, int index) {
		this.owner = owner;
		this.callbackArg = callbackArg;
		this.counter = counter;
		this.items = items;
		this.total = total;
		this.index = index;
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
	
			owner.onBatchReady(items, callbackArg, done, index, total, curr);
		}
		owner.lastRunTime = System.currentTimeMillis();
	}
}
