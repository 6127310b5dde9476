/*
 * Service that hands out one lazily created NotificationTransitionImpl binder.
 */
package com.alterel.ncmanager.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alterel.config.NotificationCenter;

public class NotificationTranstionService extends Service {

	private NotificationTransitionImpl transitionImpl;

	public NotificationTranstionService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (transitionImpl == null) {
			transitionImpl = new NotificationTransitionImpl();
		}
		return transitionImpl.asBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean running = NotificationCenter.getInstance().getHost().isActive();
		// Asks to be restarted after being killed only while the host reports itself active;
		// otherwise it stays stopped.
		return running ? START_STICKY : START_NOT_STICKY;
	}
}
