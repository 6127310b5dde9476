/*
 * Tracks battery broadcasts. Each battery-changed intent updates the shared percentage, saves the
 * percentage and temperature when they change, and posts a low-battery check to the background
 * handler. It also withdraws the low-battery notification once the level is back at 30 or more.
 * Power connect and disconnect intents only log the last known level. Registration is dynamic,
 * through register.
 */
package com.alterel.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.function.power.acc.notify.LowBatteryNotifier;
import com.alterel.notification.NotificationCenter;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.alterel.util.OpLog;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

public class BatteryInfoReceiver extends CMBaseReceiver {
    Context appContext = null;
    /**
     * Shared by all instances and read by the background check; it stays 100 until the first
     * battery-changed broadcast arrives.
     */
    public static volatile int batteryLevel = 100;

    public BatteryInfoReceiver() {
        super();
        appContext = MoSecurityApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onPreReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        if (null == action) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Converts the raw level to a percentage with integer division, e.g. level 45 on scale
            // 50 gives 90; a missing level counts as 0 and a missing scale as 100.
            batteryLevel = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
            int lastLevel = CmConfigPrefs.getInstance(
                    MoSecurityApplication.getInstance().getApplicationContext())
                    .getCurrentBatteryPercentage();

            // Writes only on change, so repeated broadcasts at the same level don't rewrite the
            // preference.
            if(batteryLevel!=lastLevel){
            	CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
            		.setCurrentBatteryPercentage(batteryLevel);
            }
            
            //save current battery temperature
            int temperature = intent.getIntExtra("temperature", 0)/10;
            // The extra is in tenths of a degree, so the division keeps whole degrees, e.g. 315
            // becomes 31; like the level, it is stored only when it differs.
            int lastTemperature = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getCurrentBatteryTemperature();
            if (temperature != lastTemperature)
            {
				CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setCurrentBatteryTemperature(temperature);
            }
          
            // The posted task repeats its own canShow check, so this test only decides whether
            // posting is worth it.
            if (batteryLevel < LowBatteryNotifier.appCountThreshold
            		&& !AppFilter.isFiltered(appContext)) {
                BackgroundThread.getHandler().post(new BatteryCheckTask(this));
            }
            
            // 如果电量超过30，且小黄勺通知已经弹出，就撤去小黄勺
            boolean active = NotificationCenter.getInstance()
                    .isNotificationActive(260);
            if (batteryLevel >= 30
                    && active) {
                NotificationCenter
                        .getInstance()
                        .cancelNotification(
                                260);
                CmConfigPrefs prefs = CmConfigPrefs
                        .getInstance(MoSecurityApplication.getInstance()
                                .getApplicationContext());
                // Records delete way 0 and the current time, the same values the delete action in
                // onAsyncReceive records.
                prefs.setPrefsLowBatteryDeleteWay(0);
                prefs.setPrefsLowBatteryDeleteTimeLast(System
                        .currentTimeMillis());
            }
        }
    }
    
    @Override
	public void onAsyncReceive(Context context,Intent intent) {
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) return;	
        
        if("action_low_battery_notification_delete".equals(action)){
        	CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
        	prefs.setPrefsLowBatteryDeleteWay(0);
            prefs.setPrefsLowBatteryDeleteTimeLast(System.currentTimeMillis());
        }
        
		if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			// Logs the level last seen from a battery-changed broadcast, not a fresh reading.
			OpLog.log(action + " " + batteryLevel);
		}
		
		if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
			OpLog.log(action + " " + batteryLevel);
		}
	}

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        // A new instance is registered on each call, so two calls deliver every broadcast twice.
        context.registerReceiver(new BatteryInfoReceiver(),filter);
    }
}
