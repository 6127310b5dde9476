package com.alterel.config;

import android.service.notification.StatusBarNotification;

public interface StatusBarController {
	
	public StatusBarNotification[] getActiveNotifications();
	
	/**
	 * Cancels one notification by its key, unlike the package, tag and id variant.
	 */
	public void cancelNotif(String key);
	
	public void cancelNotifications(String packageName, String tag, int id);

	public void ignore(String packageName);

	public void clearAll();
	
	public void clearApp(String packageName);
	
}
