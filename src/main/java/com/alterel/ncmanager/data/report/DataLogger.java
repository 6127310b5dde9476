package com.alterel.ncmanager.data.report;

import android.util.Log;

/**
 * Debug log and event reports of the notification cleaner.
 */
public class DataLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    /** A report of a table with its fields as "key=value&key=value". */
    public static void reportEvent(String table, String fields) {
        log(table, fields);
    }
}
