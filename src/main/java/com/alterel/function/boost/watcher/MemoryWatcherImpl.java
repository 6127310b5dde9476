/*
 * Exposes the monitor through an IMemoryWatcher binder stub. Each of the three remote calls
 * becomes a numeric command that dispatchCommand applies to the shared MemoryMonitor; the service
 * lifecycle hooks do nothing.
 */
package com.alterel.function.boost.watcher;

import com.alterel.notification.NotificationCenter;
import com.alterel.synipc.IMemoryWatcher;
import com.alterel.synipc.ServiceLifecycle;

public class MemoryWatcherImpl extends IMemoryWatcher.Stub implements ServiceLifecycle {

    @Override
    public boolean isRunning() {
        // A call here starts the memory watcher and always reports true.
        dispatchCommand(100);
        return true;
    }

    @Override
    public boolean isLowMemory() {
        // A call here stops the memory watcher and always reports true.
        dispatchCommand(101);
        return true;
    }

    @Override
    public void onMemoryChanged() {
        // Treated as the signal to back off: postpone, count an unclicked push, and remove the
        // memory notification.
        dispatchCommand(102);

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    // 100 starts watching, 101 stops watching, 102 postpones and removes the memory notification
    private void dispatchCommand(int cmd) {
        if (102 == cmd) {
            // The push time is stamped before the cooldown advances and the notification is
            // cancelled, so the next check waits a full period from this moment.
            MemoryMonitor.getInstance().postponePush();
            MemoryMonitor.getInstance().toggleCooldown();
            NotificationCenter.getInstance().cancelNotification(256);
        } else if (101 == cmd) {
            MemoryMonitor.getInstance().stopWatching();
        } else if (100 == cmd) {
            MemoryMonitor.getInstance().startWatching();
        }
    }
}
