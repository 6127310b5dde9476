/*
 * Contract for a notification cache grouped by an integer type, with single and bulk add and
 * remove, clearing and paged reads; every mutator reports its outcome as a boolean.
 */
package com.alterel.ncmanager.core.store;

import com.alterel.entity.CMNotifyBean;

import java.util.List;

/**
 * 通知缓存
 */
public interface NotifyCache {
	List<CMNotifyBean> getByType(int type);
	
	boolean clear();
	
	// 添加通知
	boolean addNotification(CMNotifyBean bean);
	// 删除通知
	boolean removeNotification(CMNotifyBean bean);
	// 删除指定类型的通知
	boolean removeByType(int type);
	// 添加多个通知
	boolean addNotifications(List<CMNotifyBean> beans);
	// 删除多个通知
	boolean removeNotifications(List<CMNotifyBean> beans);

	public List<CMNotifyBean> getPage(int type, int count, long pintime);
}
