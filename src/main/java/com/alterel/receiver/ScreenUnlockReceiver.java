/*
 * Reacts to screen-on and user-present broadcasts, delivered directly or through the monitor
 * manager, by updating ScreenState and starting an UnlockWorker thread. The worker reports
 * AppFilter events and either marks the screen unlocked in preferences or schedules a one-second
 * keyguard recheck. It then shows the junk push notification. With the feature flag on, it also
 * pings the memory watcher and toasts the RAM freed while the screen was off. Screen-on starts a
 * worker only when the keyguard isn't restricting input; user-present always starts one.
 */
package com.alterel.receiver;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.function.junk.push.JunkPushNotifier;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IMemoryWatcher;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.util.AppFilter;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.monitor.MonitorManager;

public class ScreenUnlockReceiver extends CMBaseReceiver implements MonitorManager.MonitorListener {
    /**
     * Delay in milliseconds before the freed-RAM toast is posted after unlock.
     */
    static long unlockDelay = 1000;
    
    private static ScreenUnlockReceiver instance;
    
    public static ScreenUnlockReceiver getInstance() {
        if (instance == null) {
            instance = new ScreenUnlockReceiver();
        }
        
        return instance;
    }
    
    @Override
    public void onPreReceive(Context context, Intent intent) {
    	String action = intent.getAction();
		if (TextUtils.isEmpty(action)) return;
		
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
            ScreenState.getInstance().setState(ScreenState.STATE_IDLE);
            
            // With the keyguard up, no worker starts here; the later user-present broadcast starts
            // one.
            if (!km.inKeyguardRestrictedInputMode()) {
                new ScreenUnlockReceiver.UnlockWorker(context).start();
                // Screen-on without a keyguard resets both recorded times to 0 rather than
                // stamping an unlock time.
                ScreenState.getInstance().setScreenOffTime(0);
                ScreenState.getInstance().setUnlockTime(0);
            }
		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
		    ScreenState.getInstance().setState(ScreenState.STATE_UNLOCKED);
		    ScreenState.getInstance().setUnlockTime(System.currentTimeMillis());
		    new ScreenUnlockReceiver.UnlockWorker(context).start();
		}
    }
    
    @Override
    public void onAsyncReceive(Context context,Intent intent) {
    }

    @Override
    public int onMonitorEvent(int what,Object sender,Object args) {
        if (MonitorManager.EVENT_SCREEN_ON == what) {
            // Only screen-on events are handled; the return value 1 is the same for every event.
            onReceive((Context)sender, (Intent)args);
        }
        
        return 1;
    }
    
    static class UnlockWorker extends Thread {
        Context context = null;
        
        UnlockWorker(Context context) {
            this.context = context;
        }
        
        public void run() {
            if (FeatureFlags.isEnabled()) {
                AppFilter.onEvent(context, 3);
            }
            
            AppFilter.onEvent(context, 11);
            
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (!km.inKeyguardRestrictedInputMode()) {
                CmConfigPrefs.getInstance(context).setScreenUnlock(true);
            } else {
                // KeyguardRecheckTask looks once more after 1000 ms; if input is still restricted
                // then, the flag stays false until another worker sets it.
                BackgroundThread.getHandler().postDelayed(new KeyguardRecheckTask(this, km), 1000L); // Recheck
            }
            new JunkPushNotifier().showPushNotification();
            
            if (FeatureFlags.isEnabled()) {
                IMemoryWatcher mw = (IMemoryWatcher)BinderServiceManager.getInstance().getService(ServiceRegistry.memoryWatcherName);
                if (mw != null) {
                    try {
                        mw.isRunning();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                
                int ram = CmConfigPrefs.getInstance(context).getFreeRamScreenOff();
                // Reset to 0 before the check, so each recorded amount produces at most one toast.
                CmConfigPrefs.getInstance(context).setFreeRamScreenOff(0);
                
                if (ram > 0 && CmConfigPrefs.getInstance(context).isKillProcessOnScreenOff()) {
                    // A handler on the main looper is needed because this worker is a plain
                    // thread.
                    Handler h = new Handler(context.getMainLooper());
                    h.postDelayed(new FreeRamToastTask(this, ram), unlockDelay);
                }
            }
        }
    }
}
