/*
 * Runnable that, when run, asks NotificationCenter's event helper to clear the notification with
 * the id it was built with.
 */
package com.alterel.ncmanager.core;

import com.alterel.config.NotificationCenter;

/**
 * 清楚通知
 */
class ClearNotifyTask implements Runnable {
	final NotificationCache manager;

	final int notifyId;

	ClearNotifyTask(NotificationCache manager, int notifyId) {
		this.manager = manager;
		this.notifyId = notifyId;
	}

	@Override
	public void run() {
		NotificationCenter.getInstance().getEventHelper().clearNotify(notifyId);
	}
}
