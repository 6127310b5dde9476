/*
 * Contract for a notification history that can be read in full, appended to, cleared, and queried
 * for recent entries of a type relative to a pintime.
 */
package com.alterel.ncmanager.core.store;

import com.alterel.entity.CMNotifyBean;

import java.util.List;

public interface NotifyHistory {
	// 获取
	List<CMNotifyBean> getNotifications();

	// 添加
	boolean addNotification(CMNotifyBean bean);

	// 清除
	boolean clear();

	// 获得最近的通知
	public List<CMNotifyBean> getRecent(int type, final long pintime);

}
