/*
 * Debug-gated logging for cloud config reads. Messages go to Log.e under the tag cloudconfig only
 * when debugEnabled is true, and debugEnabled starts out false.
 */
package com.alterel.ui.msgdistrub.c;

import android.util.Log;

public class CloudLog {
    private static boolean debugEnabled = false;

    private static void logError(String tag, String message) {
        if (isDebugEnabled()) {
            Log.e(tag, message);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logCloudConfig(String message) {
        logError("cloudconfig", message);
    }
}
