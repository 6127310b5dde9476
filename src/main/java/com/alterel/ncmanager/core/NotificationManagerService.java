/*
 * Bound service whose onBind lazily creates one NotifiManagerServiceImpl and returns its binder,
 * reused for later binds.
 */
package com.alterel.ncmanager.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationManagerService extends Service {

	private NotifiManagerServiceImpl serviceImpl;

	public NotificationManagerService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (serviceImpl == null) {
			serviceImpl = new NotifiManagerServiceImpl();
		}
		return serviceImpl.asBinder();
	}
}
