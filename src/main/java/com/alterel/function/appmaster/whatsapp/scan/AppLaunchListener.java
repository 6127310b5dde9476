/*
 * Reacts to foreground-app events for the watched package, keeping all state in the shared
 * WhatsAppWatcher. A launch records the package and, unless the bottom toast flag is up or a
 * scanner run is active, starts a CleanupThread that prunes counters for files that no longer
 * exist. A switch event whose pkgName is the watched package and whose short name AppFilter
 * matches shows the bottom toast, if the watcher's canShowBottom allows it.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.alterel.service.watcher.IAppLaunchNotify;
import com.alterel.service.watcher.RunningTaskModel;
import com.alterel.util.AppFilter;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;

/** WhatsApp进入前台 */
class AppLaunchListener implements IAppLaunchNotify {
    final WhatsAppWatcher watcher;

    AppLaunchListener(WhatsAppWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onAppLaunch(String pkgName, long launchCount, String traceName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Recorded for every non-empty package, not only the watched one, so the watcher holds the
        // latest launched package.
        this.watcher.launcherPackage = pkgName;
        if (pkgName.equals(this.watcher.watchPackage)) {
            OpLog.log("[WhatsAppWatcher]", "app launch");
            // CleanupThread raises this flag for the length of its pass, so a launch arriving
            // during that pass starts no second thread.
            if (this.watcher.bottomShowing) {
                return;
            }
            // Pruning waits until no scan is in progress.
            if (this.watcher.scanner != null && this.watcher.scanner.isScanning()) {
                return;
            }

            new CleanupThread(this, "WhatsAppWatcher").start();
        }
    }

    @Override
    public void onAppSwitch(String shortPkgName, int aliveSeconds, String pkgName) {
        // Both names must be non-empty; pkgName is compared with the watched package, while
        // shortPkgName goes to AppFilter.
        if (!TextUtils.isEmpty(shortPkgName) && !TextUtils.isEmpty(pkgName)) {
            if (pkgName.equals(this.watcher.watchPackage)) {
                Context ctx = MoSecurityApplication.getAppContext();
                if (AppFilter.matches(ctx, shortPkgName)) {
                    OpLog.log("[WhatsAppWatcher]", "app exit");
                    if (this.watcher.canShowBottom()) {
                        this.watcher.showBottomToast();
                    }
                }
            }
        }
    }

	@Override
	public IBinder asBinder() {
		// No binder backs this listener, so null is returned.
		return null;
	}

	@Override
	public void onTaskChanged(RunningTaskModel arg0, RunningTaskModel arg1) {
	}

}
