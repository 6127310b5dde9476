/*
 * Runnable posted by NotifyCache.clearByReason; when run, it passes the removed beans to
 * NotifyDataManager.removeNotifies in one call.
 */
package com.alterel.ncmanager.core;

import com.alterel.ncmanager.core.data.NotifyDataManager;

import java.util.List;

class NotifyBatchRemoveTask implements Runnable {
	final NotifyCache owner;
	final List notifies;

	NotifyBatchRemoveTask(NotifyCache owner, List notifies) {
		this.owner = owner;
		this.notifies = notifies;
	}

	@Override
	public void run() {
		NotifyDataManager.getInstance().removeNotifies(notifies);
	}
}
