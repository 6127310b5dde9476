/*
 * Runs one memory check per timer tick: it reads the used-memory percentage and the battery level,
 * logs both, and offers them to the monitor's three alerts in a fixed order (low battery, high
 * memory, boost reminder). The first alert that returns true ends the tick, so at most one alert
 * is posted per run.
 */
package com.alterel.function.boost.watcher;

import com.alterel.function.boost.MemoryInfoProvider;
import com.alterel.receiver.BatteryInfoReceiver;
import com.alterel.util.DebugLog;

import java.util.TimerTask;

class MemoryCheckTask extends TimerTask {

    /**
     * Shared monitor that owns the timer running this task; the task only calls it and keeps no
     * state of its own.
     */
    final MemoryMonitor monitor;

    MemoryCheckTask(MemoryMonitor mm) {
        super();
        monitor = mm;
    }

    @Override
    public void run() {
        // The catch matters because a TimerTask that throws kills the Timer thread and cancels
        // every later run. Catching here keeps the once-a-minute polling alive.
        try {

            final int percent = MemoryInfoProvider.getInstance().getUsedMemoryPercent();

            // check low battery
            final int iBatteryLevel = BatteryInfoReceiver.batteryLevel;
            DebugLog.logNotification("Update Memory : " + percent + " Battery : " + iBatteryLevel);
            // The battery check comes first, so a low-battery alert wins over a memory alert in
            // the same tick.
            if (monitor.pushLowBatteryAlert(iBatteryLevel, percent)) {
                return;
            }

            // high-memory alert
            if (monitor.pushMemoryAlert(percent)) {
                return;
            }

            // boost reminder
            if (monitor.pushBoostAlert()) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
