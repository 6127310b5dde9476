/*
 * Abstract panel that NotificationCenter.init receives and draws everything from: subclasses
 * supply the stores, controllers, key-value store and fragment display, while the reporter,
 * preferences, notification listener, host and bean listener hooks return null and
 * isPermissionHint returns false unless overridden. It also receives the posted and updated
 * notification calls that NotificationCenter forwards.
 */
package com.alterel.config;

import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;

import com.alterel.ncmanager.core.store.NotifyCache;
import com.alterel.ncmanager.core.store.NotifyHistory;
import com.alterel.ncmanager.core.store.NotifyMarker;
import com.alterel.ncmanager.core.store.NotifyStore;

public abstract class NotificationPanel implements ContextProvider {
	
	public abstract void showFragment(Fragment fragment, int containerId);
	
	public abstract boolean isActive();
	
	public abstract boolean isFeatureEnabled();
	
	public abstract void setPanelEnabled(boolean enabled);
	
	public abstract NotifyCache getSettingsCore();
	
	public abstract NotifyStore getTaskQueue();
	
	public abstract NotifyMarker getRuleStore();
	
	public EventLogger getReporter() {
		return null;
	}
	
	public abstract NotifyHistory getRecordManager();
	
	/**
	 * A null here is passed straight into NotifyCountProvider by NotificationCenter.init.
	 */
	public SettingsReader getPreferences() {
		return null;
	}
		
	public abstract void onNotificationPosted(StatusBarNotification sbn);
	
	public NotificationEventListener getNotificationListener() {
		return null;
	}
	
	/**
	 * NotificationCenter.init calls this last, after building its helpers from this panel.
	 */
	public abstract void init();
	
	public abstract OverlayController getOverlayController();
	
	public abstract StateListener getPageController();
	
	public NotificationHost getNotificationHost() {
		return null;
	}
	
	public abstract KeyValueStore getKeyValueStore();
	
	public abstract boolean isPaused();
	
	/**
	 * Whether the settings screen tells the user that notification access is missing; false
	 * unless overridden.
	 */
	public boolean isPermissionHint() {
		return false;
	}

	public NotifyBeanListener getBeanListener() {
		return null;
	}

	public abstract StatusBarController getStatusBarController();

	public abstract void onNotificationUpdated(StatusBarNotification sbn,
			boolean added);

}
