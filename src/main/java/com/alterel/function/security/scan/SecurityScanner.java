package com.alterel.function.security.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alterel.function.security.monitor.BrowserExitMonitor;
import com.alterel.function.security.monitor.InstallMonitorTask;
import com.alterel.function.security.update.SecurityUpdateScheduler;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Real-time protection: checks each app as it is installed (and clears its state when it is
 * removed), watches browser exits, and schedules the daily virus-data check.
 */
public class SecurityScanner {
    private static PackageReceiver receiver;

    public static synchronized void start() {
        if (receiver != null) {
            return;
        }
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        receiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        BrowserExitMonitor.getInstance().register();
        SecurityUpdateScheduler.schedule();
    }

    /** Runs an InstallMonitorTask for each package added or removed; a replace only reports. */
    static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            BackgroundThread.post(new InstallMonitorTask(data.getSchemeSpecificPart(), added, !added, replacing));
        }
    }
}
