/*
 * Contract for a notification store offering a full listing, single and bulk addition, clearing,
 * single removal and removal of all entries for one package.
 */
package com.alterel.ncmanager.core.store;

import com.alterel.entity.CMNotifyBean;

import java.util.List;

public interface NotifyStore {
	// 获取
	List<CMNotifyBean> getNotifications();

	// 添加
	boolean addNotification(CMNotifyBean bean);

	boolean addNotifications(List<CMNotifyBean> beans);

	// 清除
	boolean clear();

	// 删除
	boolean removeNotification(CMNotifyBean bean);

	boolean removeByPackage(String packageName);

}
