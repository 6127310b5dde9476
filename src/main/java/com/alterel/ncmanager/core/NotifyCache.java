/*
 * Process-wide cache of notification beans keyed by their key. Removals from the map happen under
 * lock. Each removal posts a task to the background handler, which removes the same beans from
 * NotifyDataManager.
 */
package com.alterel.ncmanager.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存从后台获取消息
 */
public class NotifyCache {
	private static NotifyCache instance;

	private final Object lock = new Object();

	private final Map<String, CMNotifyBean> notifyMap = new HashMap<String, CMNotifyBean>();

	private Handler handler = BackgroundThread.getHandler();

	/**
	 * Throws unless NotificationCenter reports the panel active, even when the instance already
	 * exists.
	 */
	public static NotifyCache getInstance() {
		if ( !NotificationCenter.getInstance().isPanelActive() ) {
			throw new RuntimeException("Must call in service!!!");
		}
		if (instance == null) {
			synchronized (NotifyCache.class) {
				if (instance == null) {
					instance = new NotifyCache();
				}
			}
		}
		return instance;
	}

	public CMNotifyBean getNotifyByKey(String key) {
		return notifyMap.get(key);
	}

	public int getCount() {
		synchronized (lock) {
			// Counts a fresh copy of the map's values, taken under the lock.
			List<CMNotifyBean> beans = snapshotNotifies();
			if (beans == null) {
				return 0;
			}
			return beans.size();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void cancelNotify(CMNotifyBean eventBean) {
		synchronized (lock) {
			removeFromMap(eventBean);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void clearByReason(int reason) {
		synchronized (lock) {
			switch (reason) {
			// Only reason 3 has an effect; any other reason leaves the map unchanged.
			case 3:
				// The values are copied before clear so the posted task still receives every
				// removed bean.
				List toRemove = new ArrayList(notifyMap.values());
				notifyMap.clear();
				handler.post(new NotifyBatchRemoveTask(this, toRemove));
				break;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean removeFromMap(CMNotifyBean eventBean) {
		if (eventBean == null) {
			return false;
		}
		boolean removed = false;
		// Only beans of type 3 whose key is in the map are removed; anything else returns false
		// and posts nothing.
		if (eventBean.type == 3 
				&& notifyMap.remove(eventBean.getKey()) != null) {
			removed = true;
		}

		if (removed) {
			handler.post(new NotifyRemoveTask(this, eventBean));
		}
		return removed;
	}
	
	private List<CMNotifyBean> snapshotNotifies() {
		List<CMNotifyBean> beans = new ArrayList<CMNotifyBean>();
		beans.addAll(notifyMap.values());
		return beans;
	}
}
