/*
 * Watches app switches through AppWatcherManager. When the reported module is one of a fixed set
 * of browser packages and AppFilter accepts the package, it posts a scan notification that opens
 * SecurityMainActivity. Nothing is delivered until register is called, and unregister detaches the
 * same listener. Notifications are rate-limited by an interval in hours, kept in CmConfigPrefs
 * together with the last show time. BrowserExitReceiver fires when the user deletes the
 * notification and raises that interval by 24 hours, so each dismissal spaces later notifications
 * further apart.
 */
package com.alterel.function.security.monitor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.function.reporting.PushStat;
import com.alterel.function.security.SecurityMainActivity;
import com.alterel.notification.NotificationCenter;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.service.watcher.AppWatcherManager;
import com.alterel.service.watcher.IAppLaunchNotify;
import com.alterel.service.watcher.RunningTaskModel;
import com.alterel.util.AppFilter;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;

public class BrowserExitMonitor {

	/**
	 * Created on the first getInstance call, with a second null check under the class lock before
	 * constructing.
	 */
	private static BrowserExitMonitor instance;

	/**
	 * One listener object per instance, so unregister removes exactly the object that register
	 * added.
	 */
	private AppLaunchListener launchListener = new AppLaunchListener();

	public static BrowserExitMonitor getInstance() {
		if (instance == null) {
			synchronized (BrowserExitMonitor.class) {
				if (instance == null) {
					instance = new BrowserExitMonitor();
				}
			}
		}
		return instance;
	}

	private BrowserExitMonitor() {
	}

	public void register(){
		AppWatcherManager.getInstance().registerListener(launchListener);
	}


	public void unregister(){
		AppWatcherManager.getInstance().unregisterListener(launchListener);
	}


	/**
	 * Returns silently while the interval has not elapsed since the last shown notification;
	 * otherwise it builds and shows a new one.
	 */
	private void notifyBrowserExit(String launchPackage){
		int interval = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
				.getBrowserExitIntervalTime();
		long lastNotifyTime = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
				.getLastBrowserExitNotifyTime();
		long now = System.currentTimeMillis();
		// The interval is stored in hours: 24 gives 24*60*60*1000 = 86,400,000 ms, so a
		// notification shown 20 hours ago blocks this one. The long literal keeps the product from
		// overflowing int.
		if (now - lastNotifyTime < interval * 60L * 60 * 1000) {
			LogUtil.logNotification("From the last browser exit-notification less than "+interval+" hours");
			return;
		}
		// Delete intent: swiping the notification away broadcasts to BrowserExitReceiver.
		// FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with request code 0 for this
		// receiver.
		Intent notificationCancelIntent = new Intent(MoSecurityApplication.getAppContext(), BrowserExitReceiver.class);
		PendingIntent pendIntent = PendingIntent.getBroadcast(
				MoSecurityApplication.getAppContext(), 0, notificationCancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Intent intent = SecurityMainActivity.createIntent(MoSecurityApplication.getAppContext()
				, 5);

		NotificationSetting setting = new NotificationSetting();
		setting.notifyId = 1282;
		setting.layoutType = 7;
		setting.idType = 1;

		NotificationContent content = new NotificationContent();
		content.title = getStringOrEmpty(
				R.string.security_tag_notification_browser_exit_content);
		content.text = getStringOrEmpty(
				R.string.security_tag_notification_browser_exit_content);
		content.centerIcon = R.drawable.notifications_ico_ativirus;
		content.clickIntent = intent;
		content.deleteAction = pendIntent;
		content.buttonText = getStringOrEmpty(
				R.string.security_tag_notification_button_scan);

		// The show report and the last-notify time are updated only on success, so a failed show
		// does not start a new waiting interval.
		boolean isSuccessful = NotificationCenter.getInstance()
				.showNotification(setting, content);
		if(isSuccessful){
			PushStat.forShowType((byte) 8).report();
			CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
					.updateLastBrowserExitNotifyTime();
		}
	}


	/**
	 * Exact, case-sensitive match against the listed package names; null or empty input returns
	 * false.
	 */
	private boolean isBrowserPackage(String pkg){
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}

		ArrayList<String> browserList = new ArrayList<String>();
		browserList.add("com.android.browser");
		browserList.add("com.sec.android.app.sbrowser");
		browserList.add("com.google.android.browser");
		browserList.add("com.android.chrome");
		browserList.add("com.htc.sense.browser");
		browserList.add("com.asus.browser");
		browserList.add("com.opera.browser");
		browserList.add("org.mozilla.firefox");

		for (String str : browserList) {
			if (!TextUtils.isEmpty(str) && pkg.equals(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any lookup exception or empty result becomes "", so the notification fields are never given
	 * null.
	 */
	private String getStringOrEmpty(int id,Object... value) {
		String s = null;
		try {
			s = MoSecurityApplication.getInstance().getString(id,value);
		} catch (Exception e) {
		}
		return TextUtils.isEmpty(s) ? "" : s;
	}

	/**
	 * Set as the notification's delete action; all its work happens in onAsyncReceive.
	 */
	public static class BrowserExitReceiver extends CMBaseReceiver {
		@Override
		public void onPreReceive(Context context, Intent intent) {

		}

		@Override
		public void onAsyncReceive(Context context, Intent intent) {
			LogUtil.logNotification("Removed Browser exit notification");
			// Adds 24 hours per dismissal: an interval of 24 becomes 48, then 72.
			CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
					.setBrowserExitIntervalTime(
							CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
									.getBrowserExitIntervalTime() + 24);
		}
	}

	private class AppLaunchListener implements IAppLaunchNotify{

		@Override
		public void onTaskChanged(RunningTaskModel previousTask,
					  RunningTaskModel currentTask) {

		}

		@Override
		public void onAppSwitch(String pkg, int code, String strModule) {
			// Only strModule is tested against the browser list, while AppFilter checks pkg; code
			// is not read.
			if(isBrowserPackage(strModule) &&
					AppFilter.accepts(MoSecurityApplication.getAppContext(), pkg)) {
				notifyBrowserExit(strModule);
			}
		}

		@Override
		public void onAppLaunch(String pkg, long time, String extra) {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}

	}
}
