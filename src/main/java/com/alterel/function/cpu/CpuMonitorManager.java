/*
 * Lazily created singleton that reacts to finished cleans when the memory-monitor feature flag is
 * on. It then postpones memory-monitor pushes, toggles the monitor's cooldown and cancels
 * notification 256.
 */
package com.alterel.function.cpu;

import android.content.Context;

import com.alterel.function.boost.watcher.MemoryMonitor;
import com.alterel.notification.NotificationCenter;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

public class CpuMonitorManager{

    private static CpuMonitorManager instance = null;
    private static Context appContext = null;


    /**
     * Synchronized, so only one instance is ever created; the application context is taken on the
     * first call and kept afterwards.
     */
    public synchronized static CpuMonitorManager getInstance() {
        if (instance == null) {
            instance = new CpuMonitorManager();
        }
        if(appContext == null){
            appContext = MoSecurityApplication.getAppContext().getApplicationContext();
        }
        return instance;
    }


    /**
     * Returns true whether or not anything was dispatched.
     */
    public synchronized boolean refreshWatchers() {

        if (FeatureFlags.isMemoryMonitorEnabled()) {
            dispatchWatcherAction(102);
        }

        return true;
    }


    /**
     * Codes 100 and 101 start and stop watching; any other code does nothing.
     */
    private void dispatchWatcherAction(int action){
        if(action == 102){
            MemoryMonitor.getInstance().postponePush();
            MemoryMonitor.getInstance().toggleCooldown();
            NotificationCenter.getInstance().cancelNotification(256);

        } else if(action == 101){

            MemoryMonitor.getInstance().stopWatching();

        } else if(action == 100){

            MemoryMonitor.getInstance().startWatching();

        }
    }
}
