package com.alterel.util;

/**
 * Debug log of the ad adapters; goes to DebugLog.
 */
public class ac {
    public static void a(String tag, String message) {
        DebugLog.logDebug(tag + ": " + message);
    }
}
