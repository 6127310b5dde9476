package com.alterel.ncmanager.core;

import android.os.RemoteException;

class NotifyWorkerThread extends Thread {

	final NotifyDispatchTask task;

	NotifyWorkerThread(NotifyDispatchTask task, String tag) {
		super(tag);
		this.task = task;
	}

	@Override
	public void run() {
		super.run();
		
		// Event type 4 (a replaced notification) sends onNotificationReceived with the bean first,
		// then the generic event below like every other type.
		if (task.eventType == 4) {
			try {
				// The listener is re-read before each call, so it may become null between the two
				// calls.
				if (task.manager.listener != null) {
					task.manager.listener.onNotificationReceived(task.bean);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		try {
			if (task.manager.listener != null) {
				task.manager.listener.onCountsChanged(task.notifyId, task.eventType);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
