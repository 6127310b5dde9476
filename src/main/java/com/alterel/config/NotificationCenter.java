/*
 * Process-wide singleton that wires the notification features to one NotificationPanel. init
 * stores the panel, builds helper objects from it and from its listener, preferences and key-value
 * store, then calls the panel's own init; the getters return those helpers or forward to the
 * panel's stores and controllers. Every instance method reads host or a helper, so init must run
 * first, otherwise a NullPointerException follows. Two static methods start or build the
 * black-list activity intent.
 */
package com.alterel.config;

import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;

import com.alterel.config.settings.NotifyCountProvider;
import com.alterel.config.settings.NotifySettings;
import com.alterel.config.helper.DataHelper;
import com.alterel.config.helper.EventHelper;
import com.alterel.config.helper.NotifyBridge;
import com.alterel.config.helper.NotifyHelper;
import com.alterel.ncmanager.core.store.NotifyCache;
import com.alterel.ncmanager.core.store.NotifyHistory;
import com.alterel.ncmanager.core.store.NotifyMarker;
import com.alterel.ncmanager.core.store.NotifyStore;
import com.alterel.ncmanager.data.keys.ExtraKeys;
import com.alterel.ncmanager.ui.base.activity.ActivityCallbackManager;
import com.alterel.ncmanager.ui.notifycleaner.NCBlackListActivity;

public class NotificationCenter {

	private static NotificationCenter instance;

	private NotificationPanel host;
	
	private NotifyCountProvider ruleHelper;
	
	private NotifyHelper notifyHelper;

	private DataHelper dataHelper;

	private EventHelper eventHelper;

	private NotifySettings cacheHelper;

	private NotifyBridge bridge;

	private NotificationCenter() {}

	/**
	 * The fast path skips the lock once an instance exists; the check is repeated inside the lock
	 * so two threads racing on the first call still create one instance.
	 */
	public static NotificationCenter getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (NotificationCenter.class) {
			if (instance == null) {
				instance = new NotificationCenter();
			}
		}
		return instance;
	}

	/**
	 * Calling init again replaces the host and rebuilds every helper; the helpers are assigned
	 * before host.init runs, so code in the panel's init can already reach them through
	 * getInstance.
	 */
	public void init(NotificationPanel baseHost) {
		this.host = baseHost;
		notifyHelper = new NotifyHelper(host);
		eventHelper = new EventHelper(host);
		// getNotificationListener and getPreferences return null unless the panel overrides them,
		// and the helpers then receive null.
		dataHelper = new DataHelper(host.getNotificationListener());
		ruleHelper = new NotifyCountProvider(host.getPreferences());
		cacheHelper = new NotifySettings(host.getKeyValueStore());
		bridge = new NotifyBridge(host);
		this.host.init();
	}

    public NotifyCountProvider getFilterHelper() {
        return this.ruleHelper;
    }

    public NotifySettings getSortHelper() {
        return cacheHelper;
    }

	public NotifyCache getCoreCache() {
		return this.host.getSettingsCore();
	}

    public NotifyHistory getNotifyStore() {
        return this.host.getRecordManager();
    }

    public NotifyStore getNotifyIndex() {
        return this.host.getTaskQueue();
    }

    public NotifyMarker getNotifyQueue() {
        return this.host.getRuleStore();
    }

	public StatusBarController getStatusBarController() {
		return this.host.getStatusBarController();
	}

	public NotifyHelper getNotifyHelper() {
		return this.notifyHelper;
	}

	public EventHelper getEventHelper() {
		return this.eventHelper;
	}

	public DataHelper getDataHelper() {
		return this.dataHelper;
	}

	public NotificationPanel getHost() {
		return this.host;
	}

	/**
	 * Resolved through notifyHelper, which init built from host.
	 */
	public Context getContext() {
		return this.notifyHelper.getContext();
	}

	/**
	 * Forwards to the shared ActivityCallbackManager and does not touch host.
	 */
	public void addActivityCallback(ActivityLifecycleListener observer) {
		ActivityCallbackManager.getInstance().setObserver(observer);
	}

	public NotifyBridge getBridge() {
		return this.bridge;
	}

	public void showFragment(Fragment fragment, int containerId) {
		this.host.showFragment(fragment, containerId);
	}

	public boolean isPanelActive() {
		return this.host.isActive();
	}

	public void setPanelEnabled(boolean enabled) {
		this.host.setPanelEnabled(enabled);
	}

	public boolean isServiceReady() {
		return this.host.isFeatureEnabled();
	}
	
    public void onNotificationUpdated(StatusBarNotification sbn, boolean added) {
        host.onNotificationUpdated(sbn, added);
    }

	
	public void onNotificationPosted(StatusBarNotification sbn) {
		host.onNotificationPosted(sbn);
	}

	/**
	 * Builds the intent through NCBlackListActivity.createIntent with the application context, not
	 * through createBlackListIntent below.
	 */
	public static void startBlackList(Context context, int from, int source) {
		context.startActivity(NCBlackListActivity.createIntent(context
				.getApplicationContext(), from, source));
	}

	/**
	 * Returns the intent without starting it; from goes under the literal key from_tag and source
	 * under ExtraKeys.SOURCE.
	 */
	public static Intent createBlackListIntent(Context context, int from,
			int source) {
		Intent intent = new Intent();
		intent.putExtra("from_tag", from);
		intent.putExtra(ExtraKeys.SOURCE, source);
		intent.setClass(context, NCBlackListActivity.class);
		return intent;
	}
}
