package com.alterel.ncmanager.data.report;

import android.util.Log;

/**
 * Debug log of the notification cleaner.
 */
public class DataLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
