/*
 * Holds one lazily created manager bound to the application context and starts a fresh
 * SettingsWatcherThread on each startWatching call. The two overloads differ only in the flags
 * they pass to the thread. watcherThread is replaced on every call, and an earlier thread is not
 * stopped; it runs until its own loop ends.
 */
package com.alterel.function.security.utils;

import android.content.Context;

import com.ixvatra.security.core.MoSecurityApplication;

public class SettingsWatcherManager {
    private static SettingsWatcherManager instance = null;
    private Context context = null;
    private Thread watcherThread = null;

    public SettingsWatcherManager() {
        this.context = MoSecurityApplication.getInstance();
    }

    public static SettingsWatcherManager getInstance() {
        // Created on the first call, with no locking.
        if (instance == null) {
            instance = new SettingsWatcherManager();
        }
        return instance;
    }

    public void startWatching(String pkg, boolean stopOninstaller,
            boolean invertLockResult, boolean stopOnBoost,
            Class<?> targetActivity, SettingsWatcherThread.WatcherCallback callback) {
        // stopOnBoost is passed as the thread's checkSilent flag, and both the install check and
        // the enabled check are switched on.
        watcherThread = new SettingsWatcherThread(context, pkg,
                stopOninstaller, invertLockResult, true, stopOnBoost, true,
                targetActivity, callback);
        watcherThread.start();
    }

    public void startWatching(String pkg, Class<?> activity,
            SettingsWatcherThread.WatcherCallback callback) {
        // Sets stopOnInstaller, invertLockResult, checkInstall and checkSilent to true and
        // checkEnabled to false, so the guard depends only on the package being installed.
        watcherThread = new SettingsWatcherThread(context, pkg, true,
                true, true, true, false, activity, callback);
        watcherThread.start();
    }
}
