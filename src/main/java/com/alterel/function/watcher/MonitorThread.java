/*
 * Runs the watcher's startMonitoring on its own named thread while holding the watcher's lock. It
 * marks the watcher initialized first and skips the whole step if the watcher is already
 * cancelled.
 */
package com.alterel.function.watcher;

class MonitorThread extends Thread {
    final boolean monitorFlag;
    final ProcessCPUWatcher watcher;

    MonitorThread(ProcessCPUWatcher watcher, String name, boolean flag) {
        super(name);
        this.watcher = watcher;
        this.monitorFlag = flag;
    }

    @Override
    public void run() {
        synchronized (this.watcher.lock) {
            if (this.watcher.cancelled) {
                return;
            }
            this.watcher.initialized = true;
            this.watcher.startMonitoring(this.monitorFlag);
        }
    }
}
