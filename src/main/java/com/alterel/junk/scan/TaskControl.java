package com.alterel.junk.scan;

import android.util.SparseArray;

/**
 * The control of the tasks of a TaskBus. A paused control holds the scans that poll isStopped
 * until it is resumed or stopped, or until the wait time (when one is set) has passed. Listeners
 * hear of each status change.
 */
public class TaskControl implements ScanControl, TaskHandle {

	public interface Listener {
		void onStatusChanged(int status);
	}

	private final Object lock = new Object();
	private int status = 0;
	private long waitTime = 0;
	private int nextId = 0;
	private final SparseArray<Listener> listeners = new SparseArray<Listener>();

	@Override
	public boolean isStopped() {
		synchronized (lock) {
			if (status == 2) {
				long end = waitTime > 0 ? System.currentTimeMillis() + waitTime : 0;
				while (status == 2) {
					long left = end == 0 ? 0 : end - System.currentTimeMillis();
					if (end != 0 && left <= 0) {
						break;
					}
					try {
						lock.wait(left);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			return status == 1;
		}
	}

	@Override
	public int getStatus() {
		synchronized (lock) {
			return status;
		}
	}

	@Override
	public void pause() {
		setStatus(2, false);
	}

	@Override
	public void resume() {
		setStatus(0, true);
	}

	@Override
	public void stop() {
		setStatus(1, false);
	}

	@Override
	public void reset() {
		setStatus(0, false);
	}

	@Override
	public void setWaitTime(long millis) {
		synchronized (lock) {
			waitTime = millis;
			lock.notifyAll();
		}
	}

	/**
	 * A stopped control stays stopped on resume; only reset starts it again.
	 */
	private void setStatus(int newStatus, boolean keepStop) {
		Listener[] targets;
		synchronized (lock) {
			if (keepStop && status == 1) {
				return;
			}
			status = newStatus;
			lock.notifyAll();
			targets = new Listener[listeners.size()];
			for (int i = 0; i < targets.length; i++) {
				targets[i] = listeners.valueAt(i);
			}
		}
		for (Listener l : targets) {
			l.onStatusChanged(newStatus);
		}
	}

	public int addListener(Listener listener) {
		synchronized (lock) {
			int id = nextId++;
			listeners.put(id, listener);
			return id;
		}
	}

	public void removeListener(int id) {
		synchronized (lock) {
			listeners.remove(id);
		}
	}
}
