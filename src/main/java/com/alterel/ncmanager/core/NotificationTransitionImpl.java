/*
 * Binder stub that forwards posted and removed notifications to NotificationCenter's DataHelper,
 * ignoring null arguments.
 */
package com.alterel.ncmanager.core;

import android.annotation.TargetApi;
import android.os.Build;

import com.alterel.config.NotificationCenter;
import com.alterel.config.helper.DataHelper;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.ncmanager.ipc.INotificationTransition;

public class NotificationTransitionImpl extends INotificationTransition.Stub {

	/**
	 * Fetched once when the stub is built, so a DataHelper installed on NotificationCenter later
	 * is not seen by this instance.
	 */
	DataHelper dataHelper = NotificationCenter.getInstance().getDataHelper();

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onNotificationPosted(CMStatusBarNotification created) {
		if (created == null) return;
		dataHelper.onNotificationPosted(created);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onNotificationRemoved(CMStatusBarNotification removed) {
		if (removed == null) return;
		dataHelper.onNotificationRemoved(removed);
	}

}
