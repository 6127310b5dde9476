/*
 * Callbacks a host app provides to the notification features: activity created, resumed and
 * destroyed events, state checks such as enabled, locked, supported and access granted, installed
 * and blocked package lists, toasts, event reports, error logging, a version code and per-activity
 * ActionCallback registration. NotificationPanel.getNotificationHost returns null unless a
 * subclass overrides it.
 */
package com.alterel.config;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.List;

public interface NotificationHost {
	
	public String getTag();
	
	public com.android.volley.toolbox.i getRequestQueue();
	
	public void onActivityDestroyed(Activity activity);
	
	public boolean isEnabled();
	
	public void onActivityCreated(Activity activity);

	public boolean isLocked();
	
	public boolean isSupported();
	
	public boolean isAccessGranted();
	
	public List<PackageInfo> getInstalledPackages(PackageManager manager, int arg);
	
	public void showToast(Toast toast);
	
	public void reportEvent(String category, String action);
	
	public void logError(String msg, Throwable e, boolean programmerError);
	
	public void reset();

	public List<String> getBlockedPackages();

	public void onActivityResumed(Activity activity);
	
	public int getVersionCode();
	
	public void registerActivityCallback(Activity activity, ActionCallback callback);
	
}
