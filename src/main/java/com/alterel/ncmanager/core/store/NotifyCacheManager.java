/*
 * Process-wide singleton that implements NotifyCache by forwarding every call, its arguments and
 * its result to the cache NotificationCenter supplies. The delegate is captured once, when the
 * instance is first built. NotificationCenter must therefore be set up before the first
 * getInstance call.
 */
package com.alterel.ncmanager.core.store;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;

import java.util.List;

public class NotifyCacheManager implements NotifyCache {

	private static NotifyCacheManager instance;
	private NotifyCache cache;
	@SuppressWarnings("unused")
	private NotifyMarker marker;

	/**
	 * Delegates are resolved only here, so later changes to what NotificationCenter returns are
	 * not seen by this instance.
	 */
	private NotifyCacheManager() {
		NotificationCenter center = NotificationCenter.getInstance();
		cache = center.getCoreCache();
		marker = center.getNotifyQueue();
	}

	/**
	 * Created lazily on first call, with a second null check under the class lock so concurrent
	 * first calls build a single instance.
	 */
	public static NotifyCacheManager getInstance() {
		if (instance == null) {
			synchronized (NotifyCacheManager.class) {
				if (instance == null) {
					instance = new NotifyCacheManager();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean addNotification(CMNotifyBean bean) {
		return cache.addNotification(bean);
	}

	@Override
	public boolean removeNotification(CMNotifyBean bean) {
		return cache.removeNotification(bean);
	}

	@Override
	public List<CMNotifyBean> getByType(int type) {
		return cache.getByType(type);
	}

	@Override
	public boolean removeByType(int type) {
		return cache.removeByType(type);
	}

	@Override
	public boolean addNotifications(List<CMNotifyBean> beans) {
		return cache.addNotifications(beans);
	}

	@Override
	public boolean removeNotifications(List<CMNotifyBean> beans) {
		return cache.removeNotifications(beans);
	}

	@Override
	public boolean clear() {
		return cache.clear();
	}

	@Override
	public List<CMNotifyBean> getPage(int type, int count, long pintime) {
		return cache.getPage(type, count, pintime);
	}

}
