/*
 * Receives the delete broadcast attached to every memory alert. A dismissal is counted as an
 * unclicked push, and the next replacement is told not to count it a second time.
 */
package com.alterel.function.boost.watcher;

import android.content.Context;
import android.content.Intent;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.util.DebugLog;

public class UsedMemoryNotificationReceiver extends CMBaseReceiver {
    @Override
    public void onPreReceive(Context context, Intent intent) {
        DebugLog.logNotification("Removed memory notification");

        MemoryMonitor.getInstance().toggleCooldown();
        // Prevents double counting: this dismissal already advanced the cooldown.
        MemoryMonitor.getInstance().suppressNextPush();
    }

    @Override
    public void onAsyncReceive(Context context, Intent intent) {
    }
}
