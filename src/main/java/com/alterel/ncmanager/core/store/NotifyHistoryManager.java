/*
 * Lazily created singleton that forwards history reads, appends, clears and recent-entry queries
 * to the NotifyHistory NotificationCenter returns from getNotifyStore. It implements no interface
 * itself, so callers use its methods directly.
 */
package com.alterel.ncmanager.core.store;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;

import java.util.List;

public class NotifyHistoryManager {

	private static NotifyHistoryManager instance;
	private NotifyHistory history;

	/**
	 * The history is captured once here, so NotificationCenter must be ready before the first
	 * getInstance call.
	 */
	private NotifyHistoryManager() {
		NotificationCenter center = NotificationCenter.getInstance();
		history = center.getNotifyStore();
	}

	public static NotifyHistoryManager getInstance() {
		if (instance == null) {
			synchronized (NotifyHistoryManager.class) {
				if (instance == null) {
					instance = new NotifyHistoryManager();
				}
			}
		}
		return instance;
	}

	// 添加
	public boolean addNotification(
			CMNotifyBean bean) {
		return history.addNotification(bean);
	}

	// 获取
	public List<CMNotifyBean> getNotifications() {
		return history.getNotifications();
	}

	// 清除
	public boolean clear() {
		return history.clear();
	}

	public List<CMNotifyBean> getRecent(int type, long pintime) {
		return history.getRecent(type, pintime);
	}

}
