/*
 * Singleton that drives the floating overlay for one watched package. enable posts watcher
 * registration to a background thread when that package is installed, and disable posts
 * unregistration. When the watcher reports that package launching and the preference switch is on,
 * brightness is saved, the overlay is shown and a timer refreshes its data every five seconds.
 * Switching away from the package hides the overlay, stops the timer and restores the brightness
 * settings. Below Jelly Bean nothing is created and both calls do nothing.
 */
package com.alterel.function.pokemongo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.boost.util.MemoryUtil;
import com.alterel.function.boost.util.PhoneMemoryInfo;
import com.alterel.service.watcher.AppWatcherManager;
import com.alterel.service.watcher.IAppLaunchNotify;
import com.alterel.service.watcher.RunningTaskModel;
import com.alterel.util.AppUtils;
import com.alterel.util.DebugLog;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.Timer;

/**
 * pokemon go 辅助模式
 */
public class PokemonGoManager {

    private static PokemonGoManager instance;

    private AppWatcherListener appWatcherListener;
    FloatingWindowManager floatingWindowManager;
    /**
     * Zero until registerWatcher reads it; getDeviceData uses it for the used-memory percentage.
     */
    private long totalMemory;
    private Timer timer;

    /**
     * Unlocked fast path first; the second check inside the lock makes concurrent first calls
     * build only one instance.
     */
    public static PokemonGoManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (PokemonGoManager.class) {
            if (instance == null) {
                instance = new PokemonGoManager();
            }
        }

        return instance;
    }

    private PokemonGoManager() {
        // On older versions both fields stay null, which is why callers check
        // floatingWindowManager before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            appWatcherListener = new AppWatcherListener();
            floatingWindowManager = new FloatingWindowManager(
                    MoSecurityApplication.getAppContext());
        }
    }

    public synchronized void enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (AppUtils.isAppInstalled("com.nianticlabs.pokemongo")) {
                BackgroundThread.getHandler().post(new StartMonitorRunnable(this));
            }
        }
    }

    public synchronized void disable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        BackgroundThread.getHandler().post(new StopMonitorRunnable(this));
    }

    @TargetApi(16)
    final void registerWatcher() {
        // Total memory is read before registering, so it is set by the time a launch event calls
        // getDeviceData.
        totalMemory = MemoryUtil.getTotalMemory();
        AppWatcherManager.getInstance().registerListener(appWatcherListener);
    }

    final void unregisterWatcher() {
        AppWatcherManager.getInstance().unregisterListener(appWatcherListener);
    }

    final String[] getDeviceData() {
        int battery = CmConfigPrefs.getInstance(
                MoSecurityApplication.getAppContext())
                .getCurrentBatteryPercentage();
        int temperature = CmConfigPrefs.getInstance(
                MoSecurityApplication.getAppContext())
                .getCurrentBatteryTemperature();
        int memory = new PhoneMemoryInfo(MemoryUtil.getAvailableMemory(), totalMemory)
                .getUsedPercent(); // percentage
        DebugLog.logError("[APP WATCHER] device data:" + battery + " "
                + temperature + " " + memory);
        // Order is fixed as battery, temperature, memory to match the overlay's indexes. For
        // example, 80, 35 and 62 become "80%", "35℃" and "62%".
        return new String[] { battery + "%", temperature + "℃", memory + "%" };
    }

    class AppWatcherListener implements IAppLaunchNotify {

        private AppWatcherListener() {
        }

        @Override
        public void onAppLaunch(String pkg, long time, String activity) {
            DebugLog.logDebug("[APP WATCHER] " + pkg + " $ " + activity);
            if (TextUtils.isEmpty(pkg)) {
                return;
            }

            // switch is off
            if (!CmConfigPrefs.getInstance(
                    MoSecurityApplication.getAppContext())
                    .isPgFloatingWindowSwitchOn()) {
                return;
            }

            if ("com.nianticlabs.pokemongo".equals(pkg)) {
                // Saving first records the current brightness and switches to manual mode, so the
                // overlay switch has a level to restore.
                BrightnessController.saveBrightness();
                if (floatingWindowManager != null) {
                    floatingWindowManager.show(getDeviceData(),
                            new PokemonActionListener(PokemonGoManager.this));
                    new FloatingEventReporter()
                            .setType(FloatingEventReporter.TYPE_ACT_SWITCH_ON)
                            .report();
                }

                // First refresh comes after 5000 ms, then every 5000 ms, each on the timer's
                // thread.
                timer = new Timer();
                timer.schedule(new FloatingUpdateTask(PokemonGoManager.this),
                        5000, 5000);
            }
        }

        @Override
        public void onTaskChanged(RunningTaskModel newTask, RunningTaskModel oldTask) {
            // do nothing
        }

        @Override
        public void onAppSwitch(String newPkg, int type, String oldPkg) {
            DebugLog.logDebug("[APP WATCHER] " + newPkg + " $ " + oldPkg);
            if (TextUtils.isEmpty(newPkg) || TextUtils.isEmpty(oldPkg)) {
                return;
            }

            // Teardown happens only when leaving the watched package. Old = watched and new = any
            // other package proceeds, while watched to watched returns below.
            if (false == oldPkg.equals("com.nianticlabs.pokemongo")) {
                return;
            }

            if (true == newPkg.equals("com.nianticlabs.pokemongo")) {
                // still inside pokemon go, not handled here
                return;
            }

            if (floatingWindowManager != null) {
                floatingWindowManager.hide();
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // Restores both the saved level and mode, and clears the dimmed flag.
            BrightnessController.restoreSettings();
        }

        @Override
        public IBinder asBinder() {
            // do nothing
            return null;
        }
    }
}
