/*
 * Handles the broadcast sent when the junk push notification is dismissed. A cancel of
 * notification id 4 (extra_from 1) makes it adjust the junk notify show interval with argument 1,
 * but only when the junk feature has been used before. All work happens in onPreReceive, and
 * onAsyncReceive does nothing.
 */
package com.alterel.function.junk.push;

import android.content.Context;
import android.content.Intent;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.LogUtil;

public class JunkNotificationReceiver extends CMBaseReceiver {
    
    private static final String TAG = "JunkNotificationReceiver";

    @Override
    public void onAsyncReceive(Context context, Intent intent) {}

    @Override
    public void onPreReceive(Context context, Intent intent) {
        LogUtil.logFormat(TAG, ":onReceive()");
        int from = intent.getIntExtra("extra_from", 0);
        // 1: sent when the junk notification is dismissed
        if (from == 1) {
            int notifyId = intent.getIntExtra("extra_notifyid", 0);
            LogUtil.logFormat(TAG, "from cancel notification notifyid "+notifyId);
			
			if (notifyId == 4) {
				LogUtil.logNotification("junk notification canceled");
				
				// A used time of 0 means junk clean was never opened, so the interval for such
				// users stays as it is.
				if (CmConfigPrefs.getInstance(context).getFeatureUsedTime("JUNK") > 0) {
                    CmConfigPrefs.getInstance(context).adjustJunkCacheNotifyShowInterval(1);
                }
			}
        }
    }

}
