package com.alterel.function.security.scan;

import android.content.Intent;
import android.net.Uri;

import com.alterel.function.security.monitor.BrowserExitMonitor;
import com.alterel.function.security.monitor.InstallMonitorTask;
import com.alterel.function.security.update.SecurityUpdateScheduler;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.monitor.MonitorManager;

/**
 * Real-time protection: checks each app as it is installed (and clears its state when it is
 * removed), watches browser exits, and schedules the daily virus-data check.
 */
public class SecurityScanner {
    private static PackageListener listener;

    public static synchronized void start() {
        if (listener != null) {
            return;
        }
        listener = new PackageListener();
        MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_ADD, listener, 1342177279);
        MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_REMOVE, listener, 1342177279);
        BrowserExitMonitor.getInstance().register();
        SecurityUpdateScheduler.schedule();
    }

    /** Runs an InstallMonitorTask for each package added or removed; a replace only reports. */
    static class PackageListener implements MonitorManager.MonitorListener {
        @Override
        public int onMonitorEvent(int what, Object sender, Object args) {
            Intent intent = args instanceof Intent ? (Intent) args : null;
            Uri data = intent == null ? null : intent.getData();
            if (data == null) {
                return 0;
            }
            boolean added = what == MonitorManager.TYPE_PACKAGE_ADD;
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            BackgroundThread.post(new InstallMonitorTask(data.getSchemeSpecificPart(), added, !added, replacing));
            return 0;
        }
    }
}
