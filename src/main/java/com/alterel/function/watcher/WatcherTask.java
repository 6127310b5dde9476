/*
 * Runnable that postConfig posts to the handler: it installs the given ActionConfig, drops any
 * pending messages 0 to 3, and schedules message 1 after the config's thresholdSeconds, so the new
 * record drives the next check.
 */
package com.alterel.function.watcher;

class WatcherTask implements Runnable {
	final CpuUsageWatcher watcher;
	final ProcessCPUWatcher.ActionConfig config;

	WatcherTask(CpuUsageWatcher watcher, ProcessCPUWatcher.ActionConfig config) {
		this.watcher = watcher;
		this.config = config;
	}

	@Override
	public void run() {
		if (this.watcher.handler == null) {
			return;
		}
		this.watcher.currentRecord = this.config;

		this.watcher.handler.removeMessages(0);
		this.watcher.handler.removeMessages(1);
		this.watcher.handler.removeMessages(2);
		this.watcher.handler.removeMessages(3);

		this.watcher.handler.sendEmptyMessageDelayed(1,
				this.watcher.currentRecord.thresholdSeconds * 1000);
	}
}
