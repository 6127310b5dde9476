/*
 * Runs one quota-approved group on queue 2 by asking the owner's isBatchAllowedWithLimit about it.
 * Version info from the timer and the optional quota controller is sampled before that call and
 * compared afterwards. The group is then passed on through processItems with last false. A false
 * answer records a Wi-Fi check in the owner's counters.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.CloudVersion;
import com.alterel.util.NetworkUtil;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

class ThrottledFlushTask implements Runnable {
	
	final ThrottledBatchProcessor owner;
	final int batchIndex;
	final Collection items;
	final Object callbackArg;
	final int limit;
	final int total;
	final AtomicInteger counter;
	
	ThrottledFlushTask(ThrottledBatchProcessor owner, int batchIndex,
			Collection items, Object callbackArg, int limit,
			int total, AtomicInteger counter) {
		this.owner = owner;
		this.batchIndex = batchIndex;
		this.items = items;
		this.callbackArg = callbackArg;
		this.limit = limit;
		this.total = total;
		this.counter = counter;
	}

	@Override
	public void run() {
		boolean cacheHitAll = false;
		long diffQuotaTime = 0;
		CloudVersion.VersionInfo prevQuota = null;
		CloudVersion.VersionInfo prevTime = null;
	
		try {
			prevQuota = (owner.quotaController != null) ?
						owner.quotaController.getVersionInfo() : null;
			prevTime = owner.timeTracker.getVersionInfo();
			cacheHitAll = owner.isBatchAllowedWithLimit(batchIndex, items, callbackArg, limit);
		} finally {
			diffQuotaTime = owner.timeTracker.compareVersion(prevTime);
			if (owner.quotaController != null)
				owner.quotaController.compareVersion(prevQuota);
		}	
		
		if (!cacheHitAll) {
			boolean matched = NetworkUtil.isWifiConnected(owner.context);
			// The counters grow by the group's size here, unlike the per-group count in
			// ItemCheckTask.
			owner.checkedCount.addAndGet(items.size());
			if (matched) {
				owner.matchedCount.addAndGet(items.size());
			}
		}
		
		owner.processItems(items, callbackArg, false, batchIndex, total, counter);
		owner.callbackTimeMs.addAndGet((int)diffQuotaTime);
	}
}
