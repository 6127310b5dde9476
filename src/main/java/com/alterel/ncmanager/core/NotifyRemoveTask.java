/*
 * Runnable posted by NotifyCache after a bean leaves its map; when run, it removes that bean from
 * NotifyDataManager.
 */
package com.alterel.ncmanager.core;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.data.NotifyDataManager;

class NotifyRemoveTask implements Runnable {

	final NotifyCache owner;
	final CMNotifyBean bean;

	NotifyRemoveTask(NotifyCache owner, CMNotifyBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void run() {
		NotifyDataManager.getInstance().removeNotify(bean);
	}
}
