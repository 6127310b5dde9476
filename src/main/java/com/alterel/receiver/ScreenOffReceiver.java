/*
 * Handles screen-off events that come through the monitor manager. It records the off state and
 * time in ScreenState, queries the memory watcher service, reports an AppFilter event and clears
 * the unlocked flag. When the feature flag is on, it also starts a 30 second timer whose task
 * checks whether the screen has settled again.
 */
package com.alterel.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IMemoryWatcher;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.util.AppFilter;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.Timer;

public class ScreenOffReceiver implements MonitorManager.MonitorListener {
    private static ScreenOffReceiver instance;
    
    Timer timer = null;
    Runnable resetTask = new TimerResetTask(this);
    
    public static ScreenOffReceiver getInstance() {
        if (instance == null) {
            instance = new ScreenOffReceiver();
        }
        
        return instance;
    }
    
    private void handleScreenOff(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            ScreenState.getInstance().setState(ScreenState.STATE_SCREEN_OFF);
            ScreenState.getInstance().setScreenOffTime(System.currentTimeMillis());
            
            IMemoryWatcher mw = (IMemoryWatcher)BinderServiceManager.getInstance().getService(ServiceRegistry.memoryWatcherName);
            if (mw != null) {
                try {
                    mw.isLowMemory();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            AppFilter.onEvent(context, 10);
            // Cleared here so that the unlock worker or the keyguard recheck has to set it again
            // after the next unlock.
            CmConfigPrefs.getInstance(context).setScreenUnlock(false);
            
            if (FeatureFlags.isEnabled()) {
                scheduleTimer(context);
            }
        
        }
    }

    private void scheduleTimer(Context context) {
        Timer timer = new Timer();
        // Fires once after 30 000 ms; the task then reads ScreenState rather than being cancelled
        // on screen-on.
        timer.schedule(new ScreenOffTimerTask(this), 1000 * 30);
    }
    
    @Override
    public int onMonitorEvent(int what,Object sender,Object args) {
        if (MonitorManager.EVENT_SCREEN_OFF == what) {
            // The monitor passes the context as sender and the intent as args; handleScreenOff
            // returns early on a null intent or an empty action.
            handleScreenOff((Context)sender, (Intent)args);
        }
        
        return 1;
    }
}
