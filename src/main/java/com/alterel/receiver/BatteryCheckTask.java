/*
 * Runs the low-battery check away from the receiving thread: it builds a notifier on the
 * receiver's application context and starts a boost scan only when the notifier allows showing at
 * the current shared level.
 */
package com.alterel.receiver;

import com.alterel.function.power.acc.notify.LowBatteryNotifier;

class BatteryCheckTask implements Runnable 
{
    final BatteryInfoReceiver owner;

    BatteryCheckTask(BatteryInfoReceiver batteryInfoReceiver)
    {
        this.owner = batteryInfoReceiver;
    }

    @Override
    public void run() 
    {
        LowBatteryNotifier ln = new LowBatteryNotifier(
                owner.appContext);
        if (ln.canShow(BatteryInfoReceiver.batteryLevel)) {
            ln.startBoostScan();
        }
    }
}
