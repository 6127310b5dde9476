/*
 * Lazily built singleton wrapping the NotifyStore that NotificationCenter returns from
 * getNotifyIndex. Each public method forwards its arguments and result unchanged. Construction
 * reads NotificationCenter, so it must be set up before the first getInstance call.
 */
package com.alterel.ncmanager.core.store;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;

import java.util.List;

public class NotifyStoreManager {
	private static NotifyStoreManager instance;
	private NotifyStore store;

	private NotifyStoreManager() {
		NotificationCenter center = NotificationCenter.getInstance();
		store = center.getNotifyIndex();
	}

	/**
	 * The second null check under the class lock keeps concurrent first callers from building two
	 * instances.
	 */
	public static NotifyStoreManager getInstance() {
		if (instance == null) {
			synchronized (NotifyStoreManager.class) {
				if (instance == null) {
					instance = new NotifyStoreManager();
				}
			}
		}
		return instance;
	}

	public boolean addNotification(CMNotifyBean bean) {
		return store.addNotification(bean);
	}

	public boolean removeNotification(CMNotifyBean bean) {
		return store.removeNotification(bean);
	}

	public List<CMNotifyBean> getNotifications() {
		return store.getNotifications();
	}

	public boolean clear() {
		return store.clear();
	}

	public boolean addNotifications(List<CMNotifyBean> beans) {
		return store.addNotifications(beans);
	}

	public boolean removeByPackage(String packageName) {
		return store.removeByPackage(packageName);
	}

}
