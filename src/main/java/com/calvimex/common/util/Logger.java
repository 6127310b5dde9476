package com.calvimex.common.util;

import android.util.Log;

/** Log of the app wall SDK. */
public class Logger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
