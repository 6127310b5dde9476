package com.alterel.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.alterel.receiver.BatteryInfoReceiver;
import com.ixvatra.security.monitor.MonitorManager;

/**
 * The long-lived background service: while background work such as the boost's clean loop runs it
 * keeps the process up, makes sure the screen and package monitors are listening, and follows the
 * battery level (which only a registered receiver can hear). The system restarts it when it had to
 * stop it.
 */
public class PermanentService extends Service {
    private BatteryInfoReceiver batteryReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        batteryReceiver = new BatteryInfoReceiver();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MonitorManager.getInstance().init(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
