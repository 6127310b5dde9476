/*
 * Runnable that, when run, passes its stored bean to NotifyDataManager.removeNotify, the same call
 * NotifyRemoveTask makes.
 */
package com.alterel.ncmanager.core;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.data.NotifyDataManager;

class UpdateNotifyTask implements Runnable {
	final NotificationCache manager;
	final CMNotifyBean bean;

	UpdateNotifyTask(NotificationCache manager, CMNotifyBean bean) {
		this.manager = manager;
		this.bean = bean;
	}

	@Override
	public void run() {
		NotifyDataManager.getInstance().removeNotify(bean);
	}
}
