package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.CleanCallbacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The batch processors' task queues, one worker thread each: 1 batch processing, 2 cloud
 * queries, 3 result delivery. Counts the tasks not yet run, so a caller can wait for them.
 */
public class TaskExecutor {

	private static final int QUEUES = 3;

	private final ExecutorService[] queues = new ExecutorService[QUEUES + 1];
	private final AtomicInteger pending = new AtomicInteger();

	private synchronized ExecutorService queue(int id) {
		if (queues[id] == null) {
			final String name = "CleanCloudQueue" + id;
			queues[id] = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, name);
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		return queues[id];
	}

	public boolean post(int id, final Runnable task) {
		if (id < 1 || id > QUEUES) {
			return false;
		}
		pending.incrementAndGet();
		queue(id).execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					synchronized (pending) {
						pending.decrementAndGet();
						pending.notifyAll();
					}
				}
			}
		});
		return true;
	}

	public boolean schedule(int id, Runnable task) {
		return post(id, task);
	}

	/**
	 * Waits until every posted task has run, the time is up or the checker cancels: 0 done,
	 * 1 timed out, 2 cancelled.
	 */
	public int scanFiles(long timeoutMs, boolean realtime, CleanCallbacks.CancelChecker checker) {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (pending) {
			while (pending.get() > 0) {
				if (checker != null && checker.shouldCancel()) {
					return 2;
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return 1;
				}
				try {
					pending.wait(Math.min(left, 100));
				} catch (InterruptedException e) {
					return 2;
				}
			}
		}
		return 0;
	}

	/**
	 * Drops the tasks not yet started; the queues stay usable.
	 */
	public synchronized void clear() {
		for (int i = 1; i <= QUEUES; i++) {
			if (queues[i] != null) {
				int dropped = queues[i].shutdownNow().size();
				queues[i] = null;
				synchronized (pending) {
					pending.addAndGet(-dropped);
					pending.notifyAll();
				}
			}
		}
	}

	public void stop() {
		clear();
	}
}
