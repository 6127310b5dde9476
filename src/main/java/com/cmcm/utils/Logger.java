package com.cmcm.utils;

import android.util.Log;

/**
 * The ad SDK's log lines, to logcat.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
