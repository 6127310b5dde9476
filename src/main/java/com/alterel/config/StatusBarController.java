/*
 * Lists active status bar notifications and cancels them by key, by package, tag and id, by
 * package, or all.
 */
package com.alterel.config;

import android.service.notification.StatusBarNotification;

public interface StatusBarController {
	
	public StatusBarNotification[] getActiveNotifications();
	
	public void cancelNotification(String key);
	
	public void cancelNotificationWithTag(String packageName, String tag, int id);

	public void ignorePackage(String packageName);

	public void clearAll();
	
	public void clearPackage(String packageName);
	
}
