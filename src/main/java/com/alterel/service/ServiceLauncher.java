package com.alterel.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's services; false when the system refuses (a background app may not start
 * services from Android 8 on).
 */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            return false;
        }
    }

    public static boolean start(Context context, Intent intent) {
        return startService(context, intent);
    }
}
