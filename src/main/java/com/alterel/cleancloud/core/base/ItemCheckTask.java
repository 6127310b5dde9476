/*
 * Runs on queue 2 for one group of items from BatchProcessor: when isBatchPending returns false,
 * it records a Wi-Fi check in the owner's counters. It then passes the group on through
 * processItems with last false and adds its run time to callbackTimeMs.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.util.NetworkUtil;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

class ItemCheckTask implements Runnable {
	
	final BatchProcessor owner;
	final Collection items;
	final Object callbackArg;
	final int tableId;
	final int listSize;
	final AtomicInteger counter;
	
	ItemCheckTask(BatchProcessor owner, Collection items, Object callbackArg, int tableId,
			int listSize, AtomicInteger counter) {
		this.owner = owner;
		this.items = items;
		this.callbackArg = callbackArg;
		this.tableId = tableId;
		this.listSize = listSize;
		this.counter = counter;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();

		boolean matched;
		if (!owner.isBatchPending(items, callbackArg)) {
			matched = NetworkUtil.isWifiConnected(owner.context);
			// The counters rise by one per group here, not per item.
			owner.checkedCount.incrementAndGet();
			if (matched)
				owner.matchedCount.incrementAndGet();
		}
		
		owner.processItems(items, callbackArg, false, tableId, listSize, counter);
		long finish = System.currentTimeMillis();
		owner.callbackTimeMs.addAndGet((int)(finish - start));
	}
}
