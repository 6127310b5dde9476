/*
 * Polls the foreground app every 700 ms on its own thread. When the system Settings app is in
 * front and the configured checks pass, it starts targetActivity as a new task and stops. Polling
 * continues while Settings is in front without the checks passing, or while the package installer
 * is in front and stopOnInstaller is true; any other foreground package ends it. The callback's
 * onFinished then runs on this thread.
 */
package com.alterel.function.security.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alterel.util.AppUtils;
import com.alterel.util.ForegroundAppDetector;
import com.ixvatra.security.core.MoSecurityApplication;

public class SettingsWatcherThread extends Thread {
    String packageName = null;

    Context context;
    boolean stopOnInstaller;
    boolean invertLockResult;
    boolean checkInstallState;

    boolean checkEnabled = true;
    boolean checkSilent = false;

    Class<?> targetActivity;
    private WatcherCallback listener = null;

    SettingsWatcherThread(Context ctx, String pkg, boolean stopOninstaller,
            boolean invertLockResult, boolean checkInstall, boolean checkSilent,
            boolean checkEnabled, Class<?> activity, WatcherCallback callback) {

        this.packageName = pkg;
        this.context = ctx;
        this.stopOnInstaller = stopOninstaller;
        this.invertLockResult = invertLockResult;
        this.checkInstallState = checkInstall;
        this.checkSilent = checkSilent;
        this.checkEnabled = checkEnabled;
        this.targetActivity = activity;
        this.listener = callback;
    }

    /**
     * Compares the package's enabled state from AppUtils with 1. With invertLockResult, any other
     * state counts as granted; for example, state 1 then gives false.
     */
    private boolean isTargetGranted() {
        int state = AppUtils.getEnabledState(context, packageName);
        if (invertLockResult)
            return state != 1; // Inverted

        return state == 1;
    }

    @Override
    public void run() {
        boolean watching = true;
        String foreGround = null;
        ForegroundAppDetector fgLocker = new ForegroundAppDetector();

        // Keeps polling only while Settings needs no guard yet or the installer is in front
        do {
            try {
                // An interrupt is only printed and the loop goes on, so interrupting this thread
                // does not end the watch.
                sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            foreGround = fgLocker.getForegroundPackage(MoSecurityApplication
                    .getInstance().getApplicationContext());
            if ("com.android.settings".equals(foreGround)) {
                if (this.isGuardRequired()) {
                    Intent intent = new Intent();
                    intent.setClass(this.context, this.targetActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    this.context.startActivity(intent);
                    watching = false;
                }
            } else if ("com.android.packageinstaller".equals(foreGround)) {
                // With stopOnInstaller false the installer ends the watch; with true the loop
                // keeps polling until the user returns to Settings or leaves.
                if (!stopOnInstaller) {
                    watching = false;
                }
            } else {
                // Any other foreground app, or a null result from the detector, ends the watch
                // without starting the activity.
                watching = false;
            }

        } while (watching);

        // This runs on the watcher thread, not the main thread, so UI work in onFinished must be
        // posted to the main thread.
        if (null != this.listener) {
            this.listener.onFinished();
        }
        Log.e("bbc", "exit");
    }

    /**
     * Both parts must hold. granted is forced true when checkEnabled is false, and ready is forced
     * true when checkSilent is false; otherwise ready needs checkInstallState and an installed
     * package. Example: with checkEnabled false and checkSilent and checkInstall true, the result
     * is true only once the package reports STATE_INSTALLED.
     */
    private boolean isGuardRequired() {
        boolean granted = false;
        if (this.checkEnabled) {
            granted = this.isTargetGranted();
        } else {
            granted = true;
        }

        boolean ready = false;
        if (checkSilent) {
            if (this.checkInstallState) {
                if (AppUtils.getInstallState(
                        MoSecurityApplication.getInstance(), packageName) == AppUtils.STATE_INSTALLED) {
                    ready = true;
                }
            }
        } else {
            ready = true;
        }

        return granted && ready;
    }

    public interface WatcherCallback {
        public void onFinished();
    }
}
