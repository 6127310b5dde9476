/*
 * Runnable holding an event type, bean and id; running it starts a new NotifyWorkerThread, which
 * reports them to the manager's listener off the calling thread.
 */
package com.alterel.ncmanager.core;

import com.alterel.entity.CMNotifyBean;

/**
 * 分发 cm 消息
 */
class NotifyDispatchTask implements Runnable {
	final NotificationCache manager;
	final int eventType;
	final CMNotifyBean bean;
	final int notifyId;

	NotifyDispatchTask(NotificationCache manager, int eventType,
			CMNotifyBean notificationBean, int notifyId) {
		this.manager = manager;
		this.eventType = eventType;
		this.bean = notificationBean;
		this.notifyId = notifyId;
	}

	@Override
	public void run() {
		new NotifyWorkerThread(this, "cm_noti_worker_group").start();
	}
}
